/*
 * Single-choice row of stars: touching one makes it the only selected star. Unlike the base, a
 * locked row is still drawn, only dimmed, and ignores touches.
 */
package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;

public class sskkStarRadio extends sskkStar
{
	private int currentSelected = 0;
	
	public sskkStarRadio(String label, int NumberStars, float h)
	{
		super(label, NumberStars, h);
		generateQuickStart();
	}
	
	@Override
	public void drawStars(GL10 gl)
	{
		if(stars!=null)
		{
			for(int i=stars.length-1; i>=0; i--)
			{
				if(stars[i]!=null)
				{
					// Alpha multiplies two factors: 0.3 for unselected and 0.5 when locked. A
					// locked, unselected star gets 0.15.
					if(i != currentSelected || locked)
						gl.glColor4f(1.0f, 1.0f, 1.0f, (i != currentSelected ? 0.3f : 1.0f) * (locked ? 0.5f : 1.0f));
					stars[i].draw(gl);
					if(i != currentSelected || locked)
						gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				}
			}
		}
		
		if(mLabel!=null)
			mLabel.draw(gl);
	}

	@Override
	public boolean touchEnded(cpVect position) 
	{
		if(stars!=null && !locked)
		{
			// gross linear search, this won't get too big so it should be ok
			for(int i=stars.length-1; i>=0; i--)
			{
				// Scanning runs from the last star down, so the highest overlapping index wins.
				if(stars[i].isTouched(position))
				{
					currentSelected = i;
					return true;
				}
			}
		}
		
		return false;		
	}

	@Override
	public void setHeight(float height) 
	{
		super.setHeight(height);
	}

	@Override
	public float getHeight() 
	{
		return super.getHeight();
	}

}
