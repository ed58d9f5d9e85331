/*
 * Creates a pin joint between two bodies and, when one of them resolves to a game object, adds a
 * 64x64 pivot marker drawable to it. The marker goes on body A if IDA is not -1, otherwise on body
 * B. Its offset is that body's own anchor, copied unrotated. The constraint is sent to the wrapper
 * whether or not a marker was added.
 */
package sskk.pixelrain.game.levels.constraints;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;

public class GameConstraintPinJoint extends GameConstraints{
	private cpVect anchrA = null;
	private cpVect anchrB = null;
	public GameConstraintPinJoint(final int IDA,final int IDB, cpVect anchr1, cpVect anchr2){
		super(IDA,IDB);
		anchrA = anchr1;
		anchrB = anchr2;
	}
	@Override
	public void sendToJNI() {
		// -1 means no body; if both IDs are -1 the lookup is made with -1, and the marker is added
		// only if that returns an object.
		int attachID=-1;
		if(this.IDA!=-1){
			attachID=this.IDA;
		}else if(this.IDB!=-1){
			attachID=this.IDB;
		}
		GameObject go = sskkWhitePages2.getGameObjectForID(attachID);
		if(go!=null){
			sskkDrawable drawable = new sskkQuadDrawableVBO(R.drawable.pivot, new cpVect(64, 64));
			// The anchor on the marker's body is used as its offset without rotation; the angle is
			// only logged.
			cpVect offset = new cpVect(this.IDA!=-1 ? anchrA : anchrB);
			float angle = go.getAngle();
			sskkAndroidLog.eLog("extra", angle+" "+offset);
		
			drawable.setOffset(offset);
			go.addDrawable(drawable);
		}
		
		ChipmunkWrapper.constraintPinJoints(IDA,IDB,anchrA,anchrB);
	}
	
}
