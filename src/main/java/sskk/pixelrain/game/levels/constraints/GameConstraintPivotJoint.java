/*
 * Creates a pivot joint at a world point and adds a pivot marker to the first of the two bodies
 * whose ID is not -1. The marker's offset is the pivot's position relative to that body, turned
 * into the body's own frame.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;

public class GameConstraintPivotJoint extends GameConstraints{
	private cpVect pivot = null;
	public GameConstraintPivotJoint(final int IDA,final int IDB, cpVect pivot){
		super(IDA,IDB);
		this.pivot = pivot;
	}
    
	@Override
	public void sendToJNI() {
		int attachID=-1;
		if(this.IDA!=-1){
			attachID=this.IDA;
		}else if(this.IDB!=-1){
			attachID=this.IDB;
		}
		GameObject go = sskkWhitePages2.getGameObjectForID(attachID);
		if(go!=null){
			sskkDrawable drawable = new sskkQuadDrawableVBO(R.drawable.pivot, new cpVect(64, 64));
			cpVect offset = new cpVect();
			// The offset starts as the pivot minus the object's position, in world axes.
			offset.x = pivot.x - go.getPositionX();
			offset.y = pivot.y - go.getPositionY();
			float angle = go.getAngle();
			// Rotate the offset into the object's local frame
			if(angle!=0){
				// Rotating by -angle undoes the body's turn; e.g. offset (10, 0) with angle pi/2
				// gives sine -1 and cosine 0, so (0, -10).
				float sine = (float) Math.sin(-angle);
				float cosine = (float) Math.cos(-angle);
				float x1 = (offset.x*cosine)-(offset.y*sine);
				float y1 = (offset.x*sine)+(offset.y*cosine);
				offset.x=x1;
				offset.y=y1;
			}
		
			drawable.setOffset(offset);
			go.addDrawable(drawable);
		}
		// Sent after the marker step whether or not a game object was found.
		ChipmunkWrapper.constraintPivotJoint(IDA,IDB,pivot);
	}
}
