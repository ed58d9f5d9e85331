/*
 * Holds two anchors, a rest length, stiffness and damping for a damped spring between two bodies,
 * and hands them unchanged to the native wrapper once the base class has resolved the body IDs.
 * The anchor vectors are stored by reference, so changing them before sendToJNI changes what is
 * sent.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintDampedSpring extends GameConstraints{
	private cpVect anchr1;
	private cpVect anchr2;
	private float restLength;
	private float stiffness;
	private float damping;
	public GameConstraintDampedSpring(final int IDA,final int IDB,
		 cpVect anchr1,
		 cpVect anchr2, float restLength, float stiffness, float damping){
		super(IDA,IDB);
		this.anchr1 = anchr1;
		this.anchr2 = anchr2;
		this.restLength = restLength;
		this.stiffness = stiffness;
		this.damping = damping;		
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintDampedSpring(IDA,IDB,anchr1,anchr2,restLength, stiffness, damping);
	}

}
