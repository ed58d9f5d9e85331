/*
 * Stores a phase and a ratchet step in degrees and converts both to radians when sending a ratchet
 * joint; e.g. a step of 45 is sent as about 0.785.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintRatchetJoint extends GameConstraints{
	private float phase;
	private float rachet;
	public GameConstraintRatchetJoint(final int IDA, final int IDB, float phase, float ratchet){
		super(IDA,IDB);
		this.phase = phase;
		this.rachet = ratchet;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintRatchetJoint(IDA, IDB, phase/180f*(float) Math.PI, rachet/180f*(float) Math.PI);

	}

}
