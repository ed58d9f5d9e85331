/*
 * Contract for a game object that owns physics shapes, a body and drawables. It is drawn through
 * GL10, receives position and rotation through updateCoordinates, and can add itself to the
 * physics space or remove itself from the renderer; getCollisionType maps an int ID to a
 * CollisionTypes value.
 */
package sskk.pixelrain.game.levels;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.opengl.Util.sskkDrawable;

public interface ObjectInterface {
	
	void addShape(cpShape shape);
	void addDrawable(sskkDrawable drawable);
		
	void draw(GL10 gl);
	void setBody(cpBody body);
	void updateCoordinates(float posX,float posY,float rotX,float rotY);
		
	void addObjectToChipmunk();
	void removeSelfFormRenderer();
	void setPositon(cpVect pos);
	void setRotation(cpVect rot);
	void setRotation(float angle);
	CollisionTypes getCollisionType(int ID);
	
	
}
