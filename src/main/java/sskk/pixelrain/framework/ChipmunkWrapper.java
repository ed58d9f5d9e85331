/*
 * Bridges Java to a native Chipmunk physics library that is loaded when the class is first
 * initialized. Most public methods are thin pass-throughs to private native methods covering space
 * setup, space tuning, adding objects, constraints, touch handling, removal and teardown. Bodies
 * are named by integer IDs on both sides. The Java state for an ID is found through
 * sskkWhitePages2, which updateObject, destroyObject and shapeOutOfWorld use to reach the matching
 * GameObject. The collision methods answer with ordinals of CollisionHandlerReturn, and collision
 * types are likewise sent as enum ordinals, so both enums' declaration order is part of the
 * contract with the native side.
 */
package sskk.pixelrain.framework;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpSpace;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionHandlerReturn;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.game.Rules;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.sound.SoundPlayer;

public class ChipmunkWrapper {

    static {
       // Every native method here depends on this load. If the library cannot be found, class
       // initialization fails with UnsatisfiedLinkError before any method can run.
       System.loadLibrary("Chipmunk");
    } 
    
    /**
     * The four floats give the world bounds in left, right, bottom, top order, and
     * setChipmunkWorldBB passes them through in the same order.
     */
    private static native void cpSetChipmunkWorldBB(float l, float r ,float b ,float t);
    /**
     * Instance natives like this one receive the wrapper object, while static ones receive only
     * the class. Callers therefore need a ChipmunkWrapper instance for the instance methods, but
     * not for the static ones.
     */
    private native void cpResetShapeIdCounter();
    private static native void cpInitStaticBody();
    private native void cpInitChipmunk();
    private native void cpInitMouseBody();
    
	private native void cpSpaceNew();
    /**
     * All five space parameters are forwarded unchanged by spaceNewWithParam. The gravity vector
     * is passed as a Java cpVect object rather than two floats.
     */
    private native void cpSpaceNewWithParam(int jelasticIterations ,cpVect jgravity,float jdamping,int jiterations,int jstamp); 
    private native void cpSpaceNewWithJSpace(cpSpace jspace);
    
    public void initChipmunk()
    {
    	cpInitChipmunk();
    }
    
    public void initMouseBody()
    {
    	cpInitMouseBody();
    }
    
    public void resetShapeIdCounter()
    {
    	cpResetShapeIdCounter();
    }
    
    public static void initStaticBody()
    {
    	cpInitStaticBody();
    }
     
    public void spaceNew()
    {
    	cpSpaceNew();
    }
    
    public void spaceNewWithJSpace(cpSpace jspace)
    {
    	cpSpaceNewWithJSpace(jspace);
    }
    
    public void spaceNewWithParam(int jelasticIterations ,cpVect jgravity,float jdamping,int jiterations,int jstamp)
    {
    	cpSpaceNewWithParam( jelasticIterations , jgravity , jdamping , jiterations , jstamp);
    }
    
    private native void cpSpaceSetGravity(float gravityX,float gravityY);
    public void spaceSetGravity(float gravityX,float gravityY)
    {
    	cpSpaceSetGravity( gravityX, gravityY);
    }
    
    private native void cpSpaceSetNumIteration(float numIteration);
    public void spaceSetNumIteration(float numIteration)
    {
    	cpSpaceSetNumIteration( numIteration);
    }  
    
    private native void cpSpaceSetNumElasticIteration(float jelasticIterations);
    public void spaceSetNumElasticIteration(float jelasticIterations)
    {
    	cpSpaceSetNumElasticIteration( jelasticIterations);
    }
    
    /**
     * The static and active hash resizes take the same two values, cell dimension then count, and
     * each wrapper forwards them in that order.
     */
    private native void cpSpaceResizeStaticHash(float dim, float count);
    public void spaceResizeStaticHash(float dim, float count)
    {
    	cpSpaceResizeStaticHash( dim,  count );
    }
    
    private native void cpSpaceResizeActiveHash(float dim, float count);
    public void spaceResizeActiveHash(float dim, float count)
    {
    	cpSpaceResizeActiveHash( dim,  count);
    }
   
    /**
     * The int from the native add is returned to the caller unchanged. spaceAddExtraShapeToBody
     * takes an int ID in the same way.
     */
    private native static int cpSpaceAddObject(cpBody jbody ,cpShape jshape);
    public static int spaceAddObject(cpBody jbody ,cpShape jshape)
    {
    	return cpSpaceAddObject( jbody , jshape);
    }
      
    private native static int cpSpaceAddExtraShapeToBody(int ID , cpShape jshape);
    public static int spaceAddExtraShapeToBody(int ID , cpShape jshape)
    {
    	return cpSpaceAddExtraShapeToBody( ID , jshape);
    }
    
    /**
     * The finger drop takes a body plus an array of shapes. spaceMoveAndTestFingerDrop returns the
     * native int result unchanged, and spaceRemoveFingerDrop takes no arguments.
     */
    private native static void cpSpaceSetFingerDrop(cpBody jbody ,cpShape[] jshape);
    public static void spaceSetFingerDrop(cpBody jbody ,cpShape[] jshape)
    {
    	cpSpaceSetFingerDrop(jbody,jshape);
    }
    
    private native static int cpSpaceMoveAndTestFingerDrop(float x,float y);
    public static int spaceMoveAndTestFingerDrop(float x,float y)
    {
    	return cpSpaceMoveAndTestFingerDrop(x,y);
    }
    
    private native static void cpSpaceRemoveFingerDrop();
    public static void spaceRemoveFingerDrop()
    {
    	cpSpaceRemoveFingerDrop();
    } 
    
    private native void cpDestroy();
    public void destroy()
    {
		cpDestroy();
    }
    
    private native void cpStaticBodyFree();
    public void staticBodyFree()
    {
    	cpStaticBodyFree();	
    }
    
    private native void cpSpaceFreeChildren();
    public void spaceFreeChildren()
    {
    	cpSpaceFreeChildren();	
    }

    private native void cpSpaceFree();
    public void spaceFree()
    {
    	cpSpaceFree();	
    }
     
    private native void cpUpdate(int tick , float steps);
    public void update(int tick , float steps)
    {
    	cpUpdate(tick , steps);
    }
      
    /**
     * An ID with no registered GameObject is ignored. Position updates for an ID that is no longer
     * in sskkWhitePages2 therefore have no effect.
     */
    public void updateObject(int id, float posX,float posY , float rot)
    {
    	GameObject o = sskkWhitePages2.getGameObjectForID(id);
    	
    	//guard
    	if(o != null)
    		o.updateCoordinates(posX,posY, rot);
    }
    
    /**
     * This overload carries rotation as two floats and forwards them to the matching two-float
     * updateCoordinates. The single-angle overload above forwards one float instead.
     */
    public void updateObject(int id, float posX,float posY , float rotX,float rotY)
    {
    	GameObject o = sskkWhitePages2.getGameObjectForID(id);
    	
    	//guard
    	if(o != null)
    		o.updateCoordinates(posX,posY, rotX,rotY);
    }
    
    /**
     * The log is written at error level on every destroy. The GameObject is given the ID so it can
     * remove the shapes for that ID, and unknown IDs are skipped.
     */
    public void destroyObject(int id)
    {
    	GameObject go = sskkWhitePages2.getGameObjectForID(id);
		if(go != null)
		{
			sskkAndroidLog.eLog("JNI","destroying " + id);
			go.removeShapesFromChipmunk(id);
		}
    }   
    
    /**
     * The touch, touchMove and touchEnd coordinates are passed through unchanged.
     */
    private native static void cpTouch(float x,float y);   
    public static void touch(float x,float y)
    {
    	cpTouch(x,y);
    }
    
    private native static void cpTouchEnd();
    public static void touchEnd()
    {
    	cpTouchEnd();
    }
    
    private native static void cpTouchMove(float x,float y);
    public static void touchMove(float x,float y)
    {
    	cpTouchMove(x ,y);
    }
    
    /**
     * Each constraint wrapper links two bodies by their IDs, IDA and IDB, and forwards every
     * argument in the same order to the matching native call.
     */
    private native static void cpPinJoints(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2);
    public static void constraintPinJoints(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2)
    {
    	cpPinJoints(IDA ,IDB ,anchr1 ,anchr2);
    }
    
    private native static void cpPinJointsOveridedDistance(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2, float d);
    public static void constraintPinJointsOveridedDistance(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2, float d)
    {
    	cpPinJointsOveridedDistance(IDA , IDB , anchr1 , anchr2 , d);
    }
    
    private native static void cpSlideJoint(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2 ,float min,float max);
    public static void constraintSlideJoint(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2 ,float min,float max)
    {
    	cpSlideJoint(IDA ,IDB ,anchr1 ,anchr2 , min,max);
    }
    
    private native static void cpPivotJoint(int IDA ,int IDB ,cpVect pivot);
    public static void constraintPivotJoint(int IDA ,int IDB ,cpVect pivot)
    {
    	cpPivotJoint(IDA ,IDB ,pivot);
    }
    
    private native static void cpPivotJoint2(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2);
    public static void constraintPivotJoint2(int IDA ,int IDB ,cpVect anchr1 ,cpVect anchr2)
    {
    	cpPivotJoint2(IDA ,IDB ,anchr1 ,anchr2);
    }
    
    private native static void cpGrooveJoint(int IDA ,int IDB ,cpVect groove_a , cpVect groove_b ,cpVect anchr2);
    public static void constraintGrooveJoint(int IDA ,int IDB ,cpVect groove_a , cpVect groove_b ,cpVect anchr2)
    {
    	cpGrooveJoint(IDA ,IDB ,groove_a , groove_b ,anchr2);
    }
    
    private native static void cpDampedSpring(int IDA ,int IDB ,cpVect anchr1 , cpVect anchr2, float restLength,float stiffness,float damping);
    public static void constraintDampedSpring(int IDA ,int IDB ,cpVect anchr1 , cpVect anchr2, float restLength,float stiffness,float damping)
    {
    	cpDampedSpring(IDA ,IDB ,anchr1 , anchr2, restLength , stiffness , damping);
    }
    
    private native static void cpDampedRotarySpring(int IDA ,int IDB , float restAngle, float stiffness, float damping);
    public static void constraintDampedRotarySpring(int IDA ,int IDB , float restAngle, float stiffness, float damping)
    {
    	cpDampedRotarySpring(IDA , IDB , restAngle , stiffness , damping);
    }
    
    private native static void cpRotaryLimitJoint(int IDA ,int IDB ,float min,float max);
    public static void constraintRotaryLimitJoint(int IDA ,int IDB ,float min,float max)
    {
    	cpRotaryLimitJoint(IDA ,IDB , min ,max);
    }
    
    private native static void cpRatchetJoint(int IDA ,int IDB , float phase , float ratchet);
    public static void constraintRatchetJoint(int IDA ,int IDB , float phase , float ratchet)
    {
    	cpRatchetJoint(IDA ,IDB , phase , ratchet);
    }
    
    private native static void cpGearJoint(int IDA, int IDB, float phase , float ratio);
    public static void constraintGearJoint(int IDA,int IDB, float phase , float ratio){
    	cpGearJoint(IDA,IDB, phase,ratio);
    }
    
    private native static void cpSimpleMotor(int IDA,int IDB, float rate);
    public static void constraintSimpleMotor(int IDA,int IDB, float rate){
    	cpSimpleMotor(IDA,IDB,rate);
    }
    
    /**
     * There are two immediate removals, shape and body or shape only, both without a callback. The
     * registerPostStep variants instead hand the ID to the native side without removing anything
     * in Java.
     */
    private native static void cpRemoveShapeAndBodyWithoutCallBack(int ID);
    public static void removeShapeAndBodyWithoutCallBack(int ID)
    {
    	cpRemoveShapeAndBodyWithoutCallBack(ID);
    }
    
    private native static void cpRemoveShapeOnlyWithoutCallBack(int ID);
    public static void removeShapeOnlyWithoutCallBack(int ID)
    {
    	cpRemoveShapeOnlyWithoutCallBack(ID);
    }
    
    private static native void cpRegisterPostStepRemove(int ID);
    public static void registerPostStepRemove(int ID)
    {
    	cpRegisterPostStepRemove(ID);
    }
    
    private static native void cpregisterPostStepRemoveShapeOnlyWithoutCallBack(int ID);
    public static void registerPostStepRemoveShapeOnlyWithoutCallBack(int ID)
    {
    	cpregisterPostStepRemoveShapeOnlyWithoutCallBack(ID);
    }
   
    /**
     * Like updateObject, this does nothing for an ID without a GameObject.
     */
    public void shapeOutOfWorld(int ID)
    {
    	 GameObject o = sskkWhitePages2.getGameObjectForID(ID);
    	 if(o != null)
    		 o.shapeOutOfWorld(ID);
    }
    
    public static void setChipmunkWorldBB(float l, float r ,float b ,float t)
    {
    	cpSetChipmunkWorldBB(l,r,b,t);
    }
    
    private native static int cpGetIDAtCoord(float x, float y);
    public static int getIDAtCoord(float x , float y)
   	{
   		return cpGetIDAtCoord( x,y);		
   	}	
    
    private static native cpVect cpGetObjectPosition(int ID);
    public static cpVect getObjectPosition(int ID)
    {
    	return cpGetObjectPosition(ID);
    }
    
    //Chipmunk notify
    private static native void cpSpaceAddCollisionHandler(int cpCollisionTypeA, int cpCollisionTypeB, boolean beginCollisionBool, 
    													  boolean preSolveCollisionBool, boolean postSolveCollisionBool, boolean separateCollisionBool);
    
    /**
     * Registration is skipped when either type is DONT_COLLISIONS_PROCESSING. For example, pairing
     * that value with any other type registers nothing, and the native call is made only when both
     * types differ from it.
     */
    public static void spaceAddCollisionHandler(CollisionTypes cpCollisionTypeA, CollisionTypes cpCollisionTypeB, boolean beginCollisionBool, 
			  boolean preSolveCollisionBool, boolean postSolveCollisionBool, boolean separateCollisionBool)
    {
    	if(cpCollisionTypeA != CollisionTypes.DONT_COLLISIONS_PROCESSING && cpCollisionTypeB != CollisionTypes.DONT_COLLISIONS_PROCESSING )
    		cpSpaceAddCollisionHandler(cpCollisionTypeA.ordinal(), cpCollisionTypeB.ordinal(), beginCollisionBool, preSolveCollisionBool, postSolveCollisionBool, separateCollisionBool);
    	
    }
    
    private static native void cpSpaceIgnorCollisionBetween(int cpCollisionTypeA, int cpCollisionTypeB);
    /**
     * Unlike the handler registration above, this sends both ordinals with no check for
     * DONT_COLLISIONS_PROCESSING.
     */
    public static void spaceIgnorCollisionBetween(CollisionTypes cpCollisionTypeA, CollisionTypes cpCollisionTypeB)
    {
    	cpSpaceIgnorCollisionBetween(cpCollisionTypeA.ordinal(), cpCollisionTypeB.ordinal());
    }
    
    /**
     * The collision outcome for the pair comes from Rules.computeCollision and is returned as its
     * ordinal. The first-contact flag, the normal and the contact points are not read.
     */
    public int preSolveCollision(int IDA,int IDB,int isFirstContact,cpVect normal,cpVect[] contactsPoints)
    {
    	return Rules.computeCollision(IDA, IDB).ordinal();
    }
    
    /**
     * Every call returns the DESTROY_A ordinal, whatever IDs or contact data arrive.
     */
    public int beginCollision(int IDA,int IDB,int isFirstContact,cpVect normal,cpVect[] contactsPoints)
    {
    	return CollisionHandlerReturn.DESTROY_A.ordinal();
    }
    
    /**
     * The impulse is passed to SoundPlayer.playCollision, and DESTROY_NONE is always returned.
     */
    public int postSolveCollision(int IDA,int IDB,float Impulse)
    {
    	SoundPlayer.playCollision(Impulse);
    	
    	
    	return CollisionHandlerReturn.DESTROY_NONE.ordinal();
    }
    
    /**
     * The sound is played with a fixed 1.0f whatever the impulses are, and DESTROY_NONE is always
     * returned.
     */
    public int postSolveCollision(int IDA,int IDB,int isFirstContact,cpVect normal,cpVect[] contactsPoints,cpVect totalImpulse,cpVect totalImpulseWithFriction)
    {
    	SoundPlayer.playCollision(1.0f);
    	
    	
    	return CollisionHandlerReturn.DESTROY_NONE.ordinal();
    }
     
    /**
     * Separation always returns the DESTROY_NONE ordinal.
     */
    public int separateCollision(int IDA,int IDB,int isFirstContact,cpVect normal,cpVect[] contactsPoints)
    {
    	return CollisionHandlerReturn.DESTROY_NONE.ordinal();
    }
    
    /**
     * Every call returns 0 whatever the ID.
     */
    public int postStepCollision(int IDA)
    {
    	return 0;
    }
    
    int i = 0;
    
    
}
