/*
 * Stores the phase and ratio of a gear joint between two bodies and passes both to the native
 * wrapper as given, with no degree-to-radian conversion.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintGearJoint extends GameConstraints{
	private float phase;
	private float ratio;
	public GameConstraintGearJoint(final int IDA, final int IDB, float phase, float ratio){
		super(IDA,IDB);
		this.phase = phase;
		this.ratio = ratio;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintGearJoint(IDA,IDB,phase,ratio);
	}

}
