/*
 * A button that owns an optional text caption, and forwards drawing, texture loading and resets to
 * it. On the two-argument update the caption is placed above or below the button.
 */
package sskk.pixelrain.opengl.Util;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;

public class sskkQuadDrawableVBOButtonWithCaption extends sskkQuadDrawableVBOButton 
{
	private sskkQuadDrawableVBOText 	caption;
	private boolean										onTop			= false;

	public sskkQuadDrawableVBOButtonWithCaption(int idText, String captionText, cpVect sizeOfQuad,cpVect touchSize) 
	{
		super(idText, sizeOfQuad,touchSize);

		if (captionText!=null)
			caption = new sskkQuadDrawableVBOText(captionText, 30, Color.BLACK);
	}

	public sskkQuadDrawableVBOButtonWithCaption(String levelGroupImageName, String name, cpVect size)
	{
		// The single size becomes the touch area; the base class leaves the drawn size null.
		super (levelGroupImageName, size);

		if (name!=null)
			caption = new sskkQuadDrawableVBOText(name, 30, Color.BLACK);
	}

	@Override
	public void resetOpenglNameForDrawableID()
	{
		super.resetOpenglNameForDrawableID();

		if (caption!=null)
			caption.resetOpenglNameForDrawableID();
	}

	@Override
	public void draw(GL10 gl)
	{
		super.draw(gl);

		if (caption!=null)
			caption.draw(gl);
	}
	
	public void drawOnlyCaption(GL10 gl)	{ if (caption!=null)	caption.draw(gl); }
	
	@Override
	public int forceLoadTexture(GL10 gl)
	{
		int temp = super.forceLoadTexture(gl);

		if (caption!=null)
			caption.forceLoadTexture (gl);

		return temp;
	}

	public void setPositionTextVerticalOnTop(boolean onTop)	{	this.onTop			= 	onTop;	}

	@Override
	public void update(float posX, float posY) 
	{
		super.update(posX, posY);
		
		if (caption!=null)
			caption.update(posX, posY+((onTop ? 1 : -1)*(touchSize.y)*0.65f));
	}
}
