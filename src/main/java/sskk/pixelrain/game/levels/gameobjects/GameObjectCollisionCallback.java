/*
 * Single hook that a game object implements to react to its physics collision.
 */
package sskk.pixelrain.game.levels.gameobjects;

public interface GameObjectCollisionCallback
{
	    void collisionCallBack();
}
