/*
 * Builds a pin joint with an explicit distance: the two anchors and d are stored and passed
 * together to the wrapper's pin-joint call that takes a distance. Unlike GameConstraintPinJoint,
 * it adds no marker drawable.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintOverrideDistance extends GameConstraints{
	private cpVect anchrA = null;
	private cpVect anchrB = null;
	private float dist = 0;
	public GameConstraintOverrideDistance(final int IDA,final int IDB, cpVect anchr1, 
												cpVect anchr2,
												float d ){
		super(IDA,IDB);
		anchrA = anchr1;
		anchrB = anchr2;
		dist = d;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintPinJointsOveridedDistance(IDA,IDB,anchrA,anchrB,dist);
		
	}
	 
}
