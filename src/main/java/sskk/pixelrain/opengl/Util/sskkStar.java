/*
 * Base for a row of star buttons with a text label at one height on screen. Subclasses decide how
 * touches change the selection and how stars are tinted. The constructor builds the stars and
 * label once, and later calls to generateQuickStart find them already made and create nothing.
 */
package sskk.pixelrain.opengl.Util;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.views.game.GameView;

public abstract class sskkStar
{

	protected sskkQuadDrawableVBOButton[] stars = null;
	protected sskkQuadDrawableVBOText mLabel = null;
	
	protected String labelString = null;
	
	protected int numStars = 0;	
	protected float height = 0;

	protected boolean locked = false;
	
	/**
	 * Builds the stars immediately, which happens before any subclass field initializers run.
	 */
	public sskkStar(String label, int NumberStars, float h)
	{
		
		labelString = label;
		numStars = NumberStars;
		height = h;
		
		generateQuickStart();
	}
	
	public final void generateQuickStart()
	{
		generateTextureObject();
	}
	
	public void drawStars(GL10 gl)
	{
		// A locked row draws nothing, label included.
		if(locked)
			return;
		
		if(stars!=null)
		{
			// Stars are drawn from last to first, and null entries are skipped.
			for(int i=stars.length-1; i>=0; i--)
			{
				if(stars[i]!=null)
					stars[i].draw(gl);
			}
		}
		
		if(mLabel!=null)
			mLabel.draw(gl);			

	}
	
	/**
	 * 
	 * @return true if handled
	 */
	public abstract boolean touchEnded(cpVect position);
	
	public void forceLoadTexture(GL10 gl)
	{	
		forceLoadTextureShared(gl);
	}
	
	// reloads the textures of the stars and the label
	protected final void forceLoadTextureShared(GL10 gl)
	{
		if(stars!=null)
		{
			for(sskkQuadDrawableVBOButton star: stars)
			{
				if(star!=null)
					star.forceLoadTexture(gl);
			}
		}
		
		if(mLabel!=null)
			mLabel.forceLoadTexture(gl);	
	}
	
	/**
	 * Each part is created only when it is still null. Star i sits at half the screen width plus
	 * 70 per index: with width 800, star 2 is at x 540. The label sits at a quarter of the width.
	 */
	protected final void generateTextureObject()
	{
		if(stars==null)
		{
			stars = new sskkQuadDrawableVBOButton[numStars];
					
			for(int i=0; i<numStars; i++)
			{
				stars[i] = new sskkQuadDrawableVBOButton(R.drawable.star64,  new cpVect(64,64));
				// Position is set only here, so a later setHeight does not move existing stars.
				stars[i].update(GameView.getWidth()/2.0f+i*70f, height);
			}
		}
		
		if(mLabel==null)
		{
			mLabel = new sskkQuadDrawableVBOText(labelString, 40, Color.BLACK );
			mLabel.update(GameView.getWidth()/4.0f, height);
		}
	}
	
	public void unlock()
	{
		locked = false;
	}
	
	public void lock()
	{
		locked = true;
	}
	
	public void setHeight(float height) 
	{
		this.height = height;
	}

	public float getHeight() 
	{
		return height;
	}

}
