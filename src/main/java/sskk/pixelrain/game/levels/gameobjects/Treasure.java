/*
 * A game object whose shapes always get the TREASURE collision type and whose drawing depends on
 * an integer state set through changeState. States 0 and 1 draw the object itself;
 * drawTreasureAnimation plays the win animation in state 1 and the lost animation in state 2.
 */
package sskk.pixelrain.game.levels.gameobjects;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.opengl.Util.AnimationWrapper;

public class Treasure extends GameObject {

	public Treasure()
	{
		isATreasure = true;
	}
	
	public void changeState(int val)
	{
		state = val;
	}
	
	@Override
	public void addShape(cpShape shape)
	{
		shape.setCollision_type(CollisionTypes.TREASURE);
		super.addShape(shape);
	}
	
	/**
	 * Taking the treasure out of the simulation also reports it as lost to GameHandler, after the
	 * shape and body are removed.
	 */
	@Override
	public void removeShapesFromChipmunk(int id)
	{
		ChipmunkWrapper.removeShapeAndBodyWithoutCallBack(id);
		GameHandler.lost(this);
	}
	
	@Override
	public void draw(GL10 gl)
	{
		if(state == 0)
			super.draw(gl);
		else if (state == 1)
		{
			super.draw(gl);
		}
	}
	
	/**
	 * The post-increment passes 0 on the first call and one more on each later call, giving the
	 * animation its step count.
	 */
	public void winAnimation()
	{
		AnimationWrapper.win(this, winInt++);
	}
	public void lostAnimation()
	{
		AnimationWrapper.lost(this, lostInt++);
	}
	
	public void drawTreasureAnimation(GL10 gl)
	{
		if(state == 1)// win
		{
			winAnimation();
			AnimationWrapper.drawWin(gl);
		}
		else if(state == 2)// lost
		{
			lostAnimation();
			AnimationWrapper.drawLost(gl);
		}
	}
	
	private int winInt = 0;
	private int lostInt = 0;
	private int state = 0;
}
