/*
 * Holds the settings for one physics world (bounds, static and active spatial hash sizes, two drop
 * delays) and pushes them into the native wrapper when a level is built. The bounds l, r, b and t
 * are static, so setWorldBB on any instance changes what every later generateLevel passes to
 * setChipmunkWorldBB. generateLevel reads all fields at call time, so setWorldBB and the hash
 * setters must run before it. It then creates the static body and registers collision handlers for
 * five type pairs, while initChipmunck does the space setup without bounds, static body or
 * handlers.
 */
package sskk.pixelrain.game.levels;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpSpace;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.opengl.views.game.ChipmunkView;

// Provide the constructor to setup the physics world
public class ChipmunkInit {
	
	// Declare all the variables needed to create the chipmunk physics world
	private static float l = -1;
	/**
	 * The bounds stay -1 until setWorldBB runs, and generateLevel passes them on as they are.
	 */
	private static float r = -1;
	private static float b = -1;
	private static float t = -1;
	
	private cpSpace space = null;
	/**
	 * Cell size and count for each hash; the defaults 100 and 1000 are used unless setStaticHash
	 * or setActiveHash runs first.
	 */
	private float staticHashDim=100f;
	private int staticHashCount=1000;
	private float activeHashDim=100f;
	private int activeHashCount=1000;
	
	/**
	 * Drop delays default to 10; the setters turn -1 into 2.
	 */
	private int afterFingerDropTime=10;
	private int afterSkyDropTime=10;

	// Create the physics space
	public ChipmunkInit() {
		space = new cpSpace();
	}

	// Return the physics space
	public cpSpace getSpace() {
		return space;
	}

	// A value of -2 means the edge of the view
	public void setWorldBB(float left, float right, float bottom, float top) {
		// -2 maps left and bottom to 0 and right and top to the view size; e.g. setWorldBB(-2,
		// 500, -2, -2) gives l=0, r=500, b=0, t=view height.
		l = (left == -2) ? 0 : left;
		r = (right == -2) ? ChipmunkView.getWidth() : right;
		b = (bottom == -2) ? 0 : bottom;
		t = (top == -2) ? ChipmunkView.getHeight() : top;
		sskkAndroidLog.eLog("PixelRain", l + " " + r + " " + b + " " + t);
	}

	public void setActiveHash(int count, float dim) {
		activeHashCount = count;
		activeHashDim = dim;
	}

	public void setStaticHash(int count, float dim) {
		staticHashCount = count;
		staticHashDim = dim;
	}

	/**
	 * Uses its own new wrapper and sets no world bounds, static body or collision handlers.
	 */
	public void initChipmunck() {
		ChipmunkWrapper wchipmunk = new ChipmunkWrapper();
		wchipmunk.initChipmunk();
		wchipmunk.resetShapeIdCounter();
		wchipmunk.spaceNewWithJSpace(space);
		wchipmunk.spaceResizeStaticHash(staticHashDim, staticHashCount);
		wchipmunk.spaceResizeActiveHash(activeHashDim, activeHashCount);
	}
	
	@Override
	public String toString(){
		String info="";
		info+="\nspace "+space;
		info+="\nstaticHashDim "+staticHashDim;
		info+="\nstaticHashCount "+staticHashCount;		
		info+="\nactiveHashDim "+activeHashDim;
		info+="\nactiveHashCount "+activeHashCount;
		return info;
	}
	
	public void generateLevel(ChipmunkWrapper chmnk){
		chmnk.initChipmunk();
		chmnk.resetShapeIdCounter();		
		// The bounds go to the wrapper before the space is created from them.
		ChipmunkWrapper.setChipmunkWorldBB(l, r, b, t);
		chmnk.spaceNewWithJSpace(space);
		chmnk.spaceResizeStaticHash(staticHashDim, staticHashCount);
		chmnk.spaceResizeActiveHash(activeHashDim, activeHashCount);
		ChipmunkWrapper.initStaticBody();
		// Each pair gets the same four flags except TREASURE with HEXA, the only pair that also
		// turns on the second flag.
		ChipmunkWrapper.spaceAddCollisionHandler(
				CollisionTypes.TREASURE,
				CollisionTypes.HEXA,
				false, 
				true, 
				true, 
				false);
		ChipmunkWrapper.spaceAddCollisionHandler(
				CollisionTypes.BACSICOBJECT,
				CollisionTypes.TREASURE,
				false, 
				false, 
				true, 
				false);
		ChipmunkWrapper.spaceAddCollisionHandler(
				CollisionTypes.BACSICOBJECT,
				CollisionTypes.BACSICOBJECT,
				false, 
				false, 
				true, 
				false);
		ChipmunkWrapper.spaceAddCollisionHandler(
				CollisionTypes.TREASURE,
				CollisionTypes.TREASURE,
				false, 
				false, 
				true, 
				false);
		ChipmunkWrapper.spaceAddCollisionHandler(
				CollisionTypes.HEXA,
				CollisionTypes.BACSICOBJECT,
				false, 
				false, 
				true, 
				false);
		
	}

	public void setAfterFingerDropTime(int afterFingerDropTime) {
		this.afterFingerDropTime = (afterFingerDropTime==-1)?2:afterFingerDropTime;
	}

	public int getAfterFingerDropTime() {
		return afterFingerDropTime;
	}

	public void setAfterSkyDropTime(int afterSkyDropTime) {
		this.afterSkyDropTime = (afterSkyDropTime==-1)?2:afterSkyDropTime;
	}

	public int getAfterSkyDropTime() {
		return afterSkyDropTime;
	}	
}
