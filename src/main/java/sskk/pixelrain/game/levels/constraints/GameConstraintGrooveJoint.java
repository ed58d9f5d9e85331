/*
 * Stores a groove running from groove_a to groove_b plus an anchor on the second body, then sends
 * them to the native wrapper. The constructor takes the anchor last, but the wrapper call takes
 * the groove ends first.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintGrooveJoint extends GameConstraints{
	private cpVect anchr2;
	private cpVect groovea;
	private cpVect grooveb;
	
	public GameConstraintGrooveJoint(final int IDA,final int IDB,
			final cpVect groove_a,
			final cpVect groove_b,
			final cpVect anchr2){
		super(IDA,IDB);
		this.anchr2 = anchr2;
		this.groovea = groove_a;
		this.grooveb = groove_b;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintGrooveJoint(IDA,IDB,groovea,grooveb,anchr2);

	}

}
