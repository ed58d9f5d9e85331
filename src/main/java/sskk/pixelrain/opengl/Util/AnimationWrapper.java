/*
 * Holds one shared win animation and one shared lost animation as static quads whose frames come
 * from drawable arrays. generateAnimationWrapper must run first, because win, lost, drawWin and
 * drawLost use the quads without a null check; generateTexture then loads every frame into a GL
 * context and skips a quad not yet built. win and lost pick a frame from a tick counter and move
 * the quad onto a game object before it is drawn.
 */
package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.levels.gameobjects.GameObject;

public class AnimationWrapper
{
	private static final int textureArrayWin[] =  {
													R.drawable.star_00,
													R.drawable.star_01,
													R.drawable.star_02,
													R.drawable.star_00,
													R.drawable.star_01,
													R.drawable.star_02,
													R.drawable.star_00,
													R.drawable.star_01,
													R.drawable.star_02 };

	private static final int textureArrayLost[] = 	{
													R.drawable.bom_00,
													R.drawable.bom_02,
													R.drawable.bom_01,
													R.drawable.bom_02,
													R.drawable.bom_00};

	private static sskkQuadDrawableVBOWithState animationWin = null, animationLost = null;
	
	/**
	 * Load the textures of the win and lost animations
	 * @param gl the GL10 you create texture for
	 */
	public static void generateTexture(GL10 gl)
	{
		if (animationWin != null)
		{
			// Steps through every frame index so that each frame's texture gets loaded, leaving
			// the quad on the last frame.
			for (int i = 0; i < textureArrayWin.length; i ++)
			{
				animationWin.changeTexture(i);
				animationWin.forceLoadTexture(gl);
			}
		}
		if (animationLost != null)
		{
			for (int i = 0; i < textureArrayLost.length; i ++)
			{
				animationLost.changeTexture(i);
				animationLost.forceLoadTexture(gl);
			}
		}
	}

	/**
	 * Generate the objects of the win and lost animations but not the texture
	 */
	public static void generateAnimationWrapper()
	{
		// Built once; later calls keep the existing quads.
		if (animationWin == null)
		{
			animationWin = new sskkQuadDrawableVBOWithState(textureArrayWin, new cpVect(128,64));
		}
		if (animationLost == null)
		{
			animationLost = new sskkQuadDrawableVBOWithState(textureArrayLost, new cpVect(128,128));
		}
	}
	
	
	public static void win(GameObject go, int times)
	{
		// Each frame lasts six ticks over nine frames: times 20 gives 20 / 6 = 3, so index 3.
		animationWin.changeTexture((times / 6) % textureArrayWin.length); 
		animationWin.update(go.getPositionChipmunkViewX(), go.getPositionChipmunkViewY(), go.getAngle());
	}
	public static void lost(GameObject go, int times)
	{
		// Three ticks per frame over five frames: times 20 gives 6 % 5 = 1, the bom_02 frame.
		animationLost.changeTexture((times / 3) % textureArrayLost.length); 
		animationLost.update(go.getPositionChipmunkViewX(), go.getPositionChipmunkViewY(), go.getAngle());
	}
	
	/** 
	 * Draw the win animation
	 * @param gl
	 */
	public static void drawWin(GL10 gl)
	{
		animationWin.draw(gl);
	}
	public static void drawLost(GL10 gl)
	{
		animationLost.draw(gl);
	}
}
