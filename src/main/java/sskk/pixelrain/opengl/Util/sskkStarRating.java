/*
 * Star rating whose value counts the lit stars, from 0 up to the number of stars. Stars at an
 * index equal to or above the value are drawn faded. A rating of 3 out of 5 lights stars 0 to 2.
 * Setting a rating by touch needs a logged-in user; otherwise a login dialog is shown instead.
 */
package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.dialog.AbstractDialogCreator;
import sskk.pixelrain.dialog.DialogLogin;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.network.Login;

public class sskkStarRating extends sskkStar
{
	private int currentSelected = 0;
	private boolean hasBeenTouched = false;
	
	public sskkStarRating(String label, int NumberStars, float h)
	{
		super(label, NumberStars, h);
		generateQuickStart();
		
	}
	
	@Override
	public void drawStars(GL10 gl)
	{
		// A locked rating draws nothing, label included.
		if(locked)
			return;
		
		if(stars!=null)
		{
			for(int i=stars.length-1; i>=0; i--)
			{
				if(stars[i]!=null)
				{
					gl.glColor4f(1.0f, 1.0f, 1.0f, (i>=currentSelected) ? 0.3f : 1.0f);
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
		if(!locked)
		{
			// Set by any unlocked touch, even one that hits no star or is refused for lack of
			// login.
			hasBeenTouched = true;
			
			if(stars!=null)
			{
				// gross linear search, this won't get too big so it should be ok
				for(int i=stars.length-1; i>=0; i--)
				{
					if(stars[i].isTouched(position))
					{
	
						if(Login.isLoggedIn())
						{
							// Touching star index 2 gives a rating of 3.
							currentSelected = i+1; // rating is 1-based, not 0-based
							sskkAndroidLog.eLog("extra","rating touched value is now " + currentSelected);
							return true;
						}
						else
						{
							// Showing the dialog does not end the loop, and the touch still
							// reports false.
							AbstractDialogCreator dialogLogin = new DialogLogin(PixelRainActivity.staticThis).createDialog(); 
							dialogLogin.showDialog();
						}
					}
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

	/**
	 * Setting the value from code clears the touched flag, so the flag marks only changes that
	 * come from touch.
	 */
	public void setCurrentSelected(int currentSelected) {
		hasBeenTouched = false;
		this.currentSelected = currentSelected;
	}

	public int getCurrentSelected() 
	{
		return currentSelected;
	}

	public void setHasBeenTouched(boolean hasBeenTouched) {
		this.hasBeenTouched = hasBeenTouched;
	}

	public boolean isHasBeenTouched() {
		return hasBeenTouched;
	}	
	
}
