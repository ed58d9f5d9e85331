/*
 * Base for the constraint types. It holds both body IDs as read from level XML, and
 * generateChipmunkConstraint maps them to physics IDs before calling the subclass's sendToJNI.
 */
package sskk.pixelrain.game.levels.constraints;

import java.util.Hashtable;

public abstract class GameConstraints {
	protected abstract void sendToJNI();
	protected Integer xmlIDA;
	protected Integer xmlIDB;
	/**
	 * Resolved IDs that subclasses read in sendToJNI; they are null until
	 * generateChipmunkConstraint runs.
	 */
	Integer IDA;
	Integer IDB;
	public GameConstraints(int xmlIDa, int xmlIDb){
		xmlIDA = new Integer(xmlIDa);
		xmlIDB = new Integer(xmlIDb);
	}
	public void generateChipmunkConstraint(Hashtable<Integer, Integer> xmlChipmunkMap){
		// -1 stays -1, meaning no body. Any other XML ID missing from the map gives null, and then
		// the constraint is not sent.
		IDA=(xmlIDA==-1)?Integer.valueOf(-1):xmlChipmunkMap.get(xmlIDA);
		IDB=(xmlIDB==-1)?Integer.valueOf(-1):xmlChipmunkMap.get(xmlIDB);
		if(IDA != null&& IDB != null)
			sendToJNI();
	}
}
