/*
 * Stores two anchors and a minimum and maximum distance for a slide joint between two bodies, and
 * passes them unchanged to the native wrapper once generateChipmunkConstraint has resolved both
 * IDs.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintSlideJoint extends GameConstraints{
	private cpVect anchrA = null;
	private cpVect anchrB = null;
	private float min;
	private float max;
	public GameConstraintSlideJoint(final int IDA,final int IDB, cpVect anchr1, 
			  									cpVect anchr2,
			  									float min, float max){
		super(IDA,IDB);
		anchrA = anchr1;
		anchrB = anchr2;
		this.min = min;
		this.max = max;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintSlideJoint(IDA,IDB, anchrA, anchrB, min, max);
		
	}

}
