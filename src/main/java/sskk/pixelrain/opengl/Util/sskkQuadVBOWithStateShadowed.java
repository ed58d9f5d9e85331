/*
 * Shadowed quad that switches between parallel arrays of main and shadow texture ids by a shared
 * index.
 */
package sskk.pixelrain.opengl.Util;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;

public class sskkQuadVBOWithStateShadowed extends sskkQuadDrawableVBOShadowed
{
	private int[] textureStatesArray;
	private int[] textureStatesArrayShadow;
	
    /**
     * Both arrays must hold at least one entry, since entry 0 is the starting texture.
     */
    public sskkQuadVBOWithStateShadowed(int[] idText, int[] idTextShadows, cpVect sizeOfQuad) 
	{
		super(idText[0],idTextShadows[0],  sizeOfQuad);				
		
		textureStatesArray = idText;		
		textureStatesArrayShadow = idTextShadows;
	}
    
	// TODO: change so it can take a string and throw an exception if not found??
	public void changeTexture(int index)
	{
		// Out-of-range indices are logged and change nothing. Valid ones index both arrays, so the
		// shadow array needs at least as many entries as the main one. Only the main GL name is
		// cleared to -1.
		if(index<0)
			sskkAndroidLog.eLog("PixelRain", "haha you think there is a negative array index");
		else if(index >= textureStatesArray.length)
			sskkAndroidLog.eLog("PixelRain", "try again, out of the array");
		else
		{
			idTexture = textureStatesArray[index];
			idTextureShadow = textureStatesArrayShadow[index];	
			openglTextureName = -1;
		}
	}
}
