/*
 * A quad whose hit area can differ from its drawn size; both update overrides only forward to the
 * base class.
 */
package sskk.pixelrain.opengl.Util;

import sskk.pixelrain.chipmunk.classes.cpVect;

public class sskkQuadDrawableVBOButton extends sskkQuadDrawableVBO
{
	public sskkQuadDrawableVBOButton(int idText, cpVect sizeOfQuad,cpVect touchSize) 
	{ 
		super(idText, sizeOfQuad); 
		// Replaces the quad-sized touchSize that init set.
		super.touchSize = touchSize;
	}
	
	public sskkQuadDrawableVBOButton(int idText, cpVect sizeOfQuad) 
	{ 
		super(idText, sizeOfQuad); 
	}
	
	public sskkQuadDrawableVBOButton(String textureFileName,cpVect touchSize) 
	{ 
		super(textureFileName); 
		super.touchSize = touchSize;
	}	
	
	@Override
	public void update(float posX,float posY,float rotX,float rotY)
	{
		super.update(posX, posY,rotX,rotY);
	}
	@Override
	public void update(float posX,float posY)
	{
		super.update(posX, posY);
	}

}
