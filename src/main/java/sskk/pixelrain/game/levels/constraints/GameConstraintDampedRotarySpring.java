/*
 * Holds a damped rotary spring between two bodies and sends it to the native wrapper, converting
 * restAngle from degrees to radians (90 becomes about 1.571); stiffness and damping pass through
 * unchanged.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintDampedRotarySpring extends GameConstraints{
	private float restAngle;
	private float stiffness;
	private float damping;
	public GameConstraintDampedRotarySpring(final int IDA, final int IDB, float restAngle,
			float stiffness, float damping){
		super(IDA,IDB);
		this.restAngle = restAngle;
		this.stiffness = stiffness;
		this.damping = damping;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintDampedRotarySpring(IDA, IDB, restAngle/180f*(float) Math.PI, stiffness, damping);
	}

}
