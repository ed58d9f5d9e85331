/*
 * Stores a motor rate for two bodies and passes it to the native wrapper with no degree
 * conversion.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.framework.ChipmunkWrapper;

public class GameConstraintSimpleMotor extends GameConstraints{
	private float rate;
	public GameConstraintSimpleMotor(final int IDA,final int IDB,float rate){
		super(IDA,IDB);
		this.rate = rate;
	}
	@Override
	public void sendToJNI() {
		ChipmunkWrapper.constraintSimpleMotor(IDA, IDB, rate);

	}

}
