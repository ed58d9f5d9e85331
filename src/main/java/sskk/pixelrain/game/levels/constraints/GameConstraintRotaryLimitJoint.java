/*
 * Stores the minimum and maximum relative angle in degrees and sends both converted to radians;
 * e.g. -30 and 30 become about -0.524 and 0.524.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintRotaryLimitJoint extends GameConstraints{
	private float min;
	private float max;
	public GameConstraintRotaryLimitJoint(final int IDA, final int IDB, float min, float max){
		super(IDA,IDB);
		this.min = min;
		this.max = max;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintRotaryLimitJoint(IDA,IDB,min/180f*(float) Math.PI,max/180f*(float) Math.PI);

	}

}
