/*
 * A GameObject that follows touch input, moving its body straight to the touched point while
 * keeping its height at or above minHeight.
 */
package sskk.pixelrain.game.levels;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.game.levels.gameobjects.GameObject;

public class ObjectToDrop extends GameObject{
	private float minHeight = 0;
	public ObjectToDrop(float minHeightIn){
		minHeight = minHeightIn;
	}
	public void touch(float xIn, float yIn){
		body.p.x = xIn;
		// E.g. with minHeight 50, touch(10, 20) puts the body at (10, 50).
		if(yIn>minHeight)
		body.p.y = yIn;
		else
			body.p.y = minHeight;
	}
	public void touch(cpVect v){
		touch(v.x,v.y);
	}
	
}
