/*
 * Multi-select row of stars: each touch toggles one star, and all start selected. Unselected stars
 * are drawn faded. With the atLeastOne rule on, a toggle that would leave no star selected is
 * undone.
 */
package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;

public class sskkStarCheck extends sskkStar
{
	private boolean currentSelected[];
	private boolean atLeastOne = false;
	
	public sskkStarCheck(String label, int numberStars, float h) 
	{
		super(label, numberStars, h);		
		// Does nothing new; the base constructor has already built the stars and label.
		generateQuickStart();
				
		currentSelected = new boolean[numberStars];		
		for(int i=0; i<numberStars; i++)
			currentSelected[i] = true;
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
					// Only unselected stars get alpha 0.3. Color is reset to opaque after each
					// star so the tint does not carry over.
					if(!currentSelected[i])
						gl.glColor4f(1.0f, 1.0f, 1.0f, currentSelected[i] ? 1.0f : 0.3f);
					stars[i].draw(gl);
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
		if(stars!=null)
		{
			// gross linear search, this won't get too big so it should be ok
			for(int i=stars.length-1; i>=0; i--)
			{	
				// Unlike drawStars, this reads each star without a null check.
				boolean touched = stars[i].isTouched(position);
				if(touched)
				{
					sskkAndroidLog.dLog("sskkStarCheck", "Touched star " + i + " (was " + currentSelected[i] + ")");
					// enables us to have at least one always enabled in the set, for instance, New game and Load game in the pause menu dialog
					currentSelected[i] = !currentSelected[i];
					if(atLeastOne && !atLeastOneStarIsSelected())
					{
						currentSelected[i] = currentSelected[i] ? false : true;
					}
					
					
					// The first touched star, scanning from the last, ends the search.
					return true;
				}
			}
		}
		
		return false;		
	}

	
	// check stars ignore locking
	@Override
	public void lock()
	{
	}
	
	@Override
	public void unlock()
	{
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
	
	/**
	 * The array is used by reference and must have at least as many entries as there are stars.
	 */
	public void setCurrentSelected(boolean[] currentSelected) 
	{
		this.currentSelected = currentSelected;
	}

	public boolean[] getCurrentSelected() 
	{
		return currentSelected;
	}
	
	/**
	 * Returns false for a null array or when every entry is false.
	 */
	public boolean atLeastOneStarIsSelected()
	{
		boolean found = false;
		
		if(currentSelected!=null)
		{
			for(int i=0; i<currentSelected.length; i++)
			{
				if(currentSelected[i] == true)
				{
					found = true;
					break;
				}
			}
		}
		
		return found;
	}
	
	public void setAtLeastOne(boolean atLeastOne) 
	{
		this.atLeastOne = atLeastOne;
	}

	public boolean isAtLeastOne() 
	{
		return atLeastOne;
	}	
	
}
