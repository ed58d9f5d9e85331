/*
 * Stores one anchor per body for a two-anchor pivot joint and passes both unchanged to the native
 * wrapper; unlike GameConstraintPivotJoint it adds no marker drawable.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintPivotJoint2 extends GameConstraints{
	private cpVect anchr1;
	private cpVect anchr2;
	
	public GameConstraintPivotJoint2(final int IDA,final int IDB, cpVect anchr1, cpVect anchr2){
		super(IDA,IDB);
		this.anchr1 = anchr1;
		this.anchr2 = anchr2;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintPivotJoint2(IDA,IDB,anchr1,anchr2);
	}
}
