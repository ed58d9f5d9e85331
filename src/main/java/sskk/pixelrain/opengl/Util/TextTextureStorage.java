package sskk.pixelrain.opengl.Util;

import sskk.pixelrain.chipmunk.classes.cpVect;

/**
 * <b>Description :</b> Utility class
 * 
 * Holds the textureID of a text texture and the size of the text.
 */
public class TextTextureStorage
{
	/**
	 * textureID is boxed at construction. size holds the caller's cpVect itself.
	 */
	public Integer textureID;
	public cpVect  size;  
	
	public TextTextureStorage(int res, cpVect cp)
	{
		textureID = new Integer(res);
		size = cp;
	}
}
