package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;

/**
 * Switches between a fixed set of texture ids. The GL name for each state is cached in
 * openglNameArray at the same index.
 */
public class sskkQuadDrawableVBOWithState extends sskkQuadDrawableVBO
{
	private int[] textureStatesArray;
	private int[] openglNameArray;
	
	private boolean mAutoChangeToNextTexture = false;
	private int mFrameCount;
	private boolean mPlayForwardThenBackward = false;
	private boolean mPlayingForward = true;
	private int mFrameCountBeforeNextTexture = 10;
	
	private int currentIndex = 0;
	
	public sskkQuadDrawableVBOWithState(int[] idText , cpVect sizeOfQuad) 
	{
		super(idText[0], sizeOfQuad);
		
		textureStatesArray = idText;
		openglNameArray = new int[textureStatesArray.length];	
		
		// cache the GL name already known for each state texture
		for(int i=0; i<textureStatesArray.length; i++)
		{				
			// idTexture is set to each state in turn so that fetchOpenglName looks up that state.
			// changeTexture(0) below then leaves state 0 current.
			idTexture = textureStatesArray[i];			
			openglNameArray[i] = fetchOpenglName();
		}
		
		changeTexture(0);
	}
	
	// needs to take any param to know which way
	public void changeToNextTexture()
	{		
		// Forward-only with 3 states gives 0,1,2,0,1,2. Forward-then-backward gives
		// 0,1,2,2,1,0,0,1, so each end is shown for two steps.
		if(mPlayingForward)
		{
			currentIndex++;
	    	if(currentIndex == textureStatesArray.length)
	    	{
	    		if(mPlayForwardThenBackward)
	    		{
	    			mPlayingForward = false;
	    			currentIndex = textureStatesArray.length-1;
	    		}
	    		else
	    			currentIndex = 0;
	    	}	    
		}
		else
		{
			currentIndex--;
			if(currentIndex<0)
			{
				if(mPlayForwardThenBackward)
				{
					mPlayingForward = true; 
					currentIndex = 0;
				}
				else
					currentIndex = textureStatesArray.length-1;
			}
		}


		
	    changeTexture(currentIndex);
	}
    
    @Override
    public void draw(GL10 gl)
    {    	 
	    if(mAutoChangeToNextTexture)
	    {
	    	// The count drops by one per draw and the texture changes on the draw where it reaches
	    	// 0. The state therefore advances once every N+1 draws.
	    	if(mFrameCount == 0)
	    	{
	    		changeToNextTexture();	    		
	    		mFrameCount = mFrameCountBeforeNextTexture;
	    	}
	    	else
	    		mFrameCount--;
	    }
	    
	    super.draw(gl);
    }
    
	// TODO: change so it can take a string and throw an exception if not found??
	public void changeTexture(int index)
	{
		// An out-of-range index is only logged, and the current state stays as it was.
		if(index<0)
			sskkAndroidLog.eLog("PixelRain", "haha you think there is a negative array index");
		else if(index >= textureStatesArray.length)
			sskkAndroidLog.eLog("PixelRain", "try again, out of the array " + index + " " + textureStatesArray.length);
		else
		{
			currentIndex = index;
			idTexture = textureStatesArray[index];
			openglTextureName = openglNameArray[index];
		}
	}

	@Override
	public int forceLoadTexture(GL10 gl)
	{
		// Each state is made current so that super loads that state's idTexture. Afterwards state
		// 0 is current, whatever was current before.
		for(int i=0; i<textureStatesArray.length; i++)
		{
			changeTexture(i);
			openglNameArray[i] = super.forceLoadTexture(gl);
		}
		changeTexture(0);
		return openglNameArray[0];
	}	

	public void SetRandomTexture()
	{
		// Math.random() is in [0,1), so the index is already in 0..length-1. The clamps are an
		// extra guard.
		int index = (int)(Math.random()*textureStatesArray.length);
		if(index>=textureStatesArray.length) index = textureStatesArray.length-1;
		if(index<0) index = 0;
		
		changeTexture(index);
	}
	
	/**
	 * 
	 * @param autoChangeTexture
	 * @param frameCountBeforeNextTexture
	 * @param randomFrameStart - think if they put in a gif of fireballs to a drawable, everything will be at the same spot
	 * @param playForwardThenBackward - default is forward then jump straight to 0
	 */
	public void SetAutoChangeToNextTexture(boolean autoChangeTexture, int frameCountBeforeNextTexture, boolean randomFrameStart, boolean playForwardThenBackward)
	{
		mAutoChangeToNextTexture = autoChangeTexture;
		mPlayForwardThenBackward = playForwardThenBackward;
		mPlayingForward = true;
		mFrameCountBeforeNextTexture = frameCountBeforeNextTexture;
		if(randomFrameStart)
			mFrameCount = ((int)(Math.random()*mFrameCountBeforeNextTexture))+1; // start +1 so we don't get an instant change
		else
			mFrameCount = frameCountBeforeNextTexture;
	}
}
