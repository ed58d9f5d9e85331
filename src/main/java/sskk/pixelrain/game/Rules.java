package sskk.pixelrain.game;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.chipmunk.enums.CollisionHandlerReturn;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectCollisionCallback;

/**
 * Class where all the collision rules are set up and applied
 * 
 */
public class Rules {

	/**
	 * Computes the collision between any two objects
	 * 
	 * @param IDA
	 *            The ID of the first object
	 * @param IDB
	 *            The ID of the second object
	 * @return A CollisionHandlerReturn (currently CollisionHandlerReturn.DESTROY_NONE,
	 *         CollisionHandlerReturn.DESTROY_A_ARBITER_IGNORE or
	 *         CollisionHandlerReturn.DESTROY_BOTH_ARBITER_IGNORE)
	 */
	public static CollisionHandlerReturn computeCollision(int IDA, int IDB) {
		sskkAndroidLog.eLog("PixelRain",
				"public static CollisionHandlerReturn computeCollision");

		GameObject objA = sskkWhitePages2.getGameObjectForID(IDA);
		GameObject objB = sskkWhitePages2.getGameObjectForID(IDB);

		// If either ID has no registered object, the result is DESTROY_NONE with no callbacks.
		if (objA == null) {
			sskkAndroidLog.eLog("PixelRain", IDA + " objA");
		} else if (objB == null) {
			sskkAndroidLog.eLog("PixelRain", IDB + " objB");
		} else {
			// Only one switch callback fires per collision, and object A is checked first.
			if (objA.getCollisionType(IDA) == CollisionTypes.SWITCHTOP) {
				if (objA instanceof GameObjectCollisionCallback) {
					((GameObjectCollisionCallback) objA).collisionCallBack();
				}
			} else if (objB.getCollisionType(IDB) == CollisionTypes.SWITCHTOP) {
				if (objB instanceof GameObjectCollisionCallback) {
					((GameObjectCollisionCallback) objB).collisionCallBack();
				}
			}

			if (objA.getCollisionType(IDA) == CollisionTypes.TREASURE) {
				if (objB.getCollisionType(IDB) == CollisionTypes.HEXA) {
					sskkAndroidLog.eLog("PixelRain", "Lost treasure from rulesB");
					return CollisionHandlerReturn.DESTROY_A_ARBITER_IGNORE;
				}
			} else if (objB.getCollisionType(IDB) == CollisionTypes.TREASURE) {
				if (objA.getCollisionType(IDA) == CollisionTypes.HEXA) {
					sskkAndroidLog.eLog("PixelRain", "Lost treasure from rulesA");
					return CollisionHandlerReturn.DESTROY_BOTH_ARBITER_IGNORE;
				}
			}
		}
		// Any pair other than a treasure with a hexa leaves both objects.
		return CollisionHandlerReturn.DESTROY_NONE;
	}
}
