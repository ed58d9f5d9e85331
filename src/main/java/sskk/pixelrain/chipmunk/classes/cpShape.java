/*
 * Common base for the four shape kinds, holding the body reference and the per-shape values each
 * subclass constructor passes in. The shape type and collision type are stored as enum ordinals
 * and turned back into enums through their get methods. Reordering those enums therefore changes
 * the meaning of stored values. Each subclass toString ends with this class's fields.
 */
package sskk.pixelrain.chipmunk.classes;

import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.chipmunk.enums.cpShapeType;

public abstract class cpShape {
	/**
	 * Two static six-vertex lists; because they are public arrays, a change made by any caller is
	 * seen by every other user.
	 */
	public static cpVect[] data1 = { new cpVect(-10, -10),
		new cpVect(-10, 10), new cpVect(0, 20), new cpVect(10, 10),
		new cpVect(10, -10), new cpVect(0, -20), };
	
	public static cpVect[] data2 = { new cpVect(-10, -25), new cpVect(-15, -15),
		new cpVect(-15, 10), new cpVect(-10, 15), new cpVect(15, 15),
		new cpVect(15, -15) };
	protected int shapeType;

	protected cpBody body;

	protected int sensor = 0;

	protected float e = 0;

	protected float u = 0;

	protected cpVect surface_v = cpVect.cpvzero();

	/**
	 * Holds the ordinal of CollisionTypes.BACSICOBJECT until setCollision_type is called.
	 */
	protected int collision_type = CollisionTypes.BACSICOBJECT.ordinal();

	/**
	 * Both group and layers start at -1.
	 */
	protected int group = -1;

	protected int layers = -1;

	protected int hashid = 0;

	protected cpVect offset = cpVect.cpvzero();

	public cpShape(cpShapeType shapeType, cpBody body, float e, float u) {
		this.shapeType = shapeType.ordinal();
		this.body = body;
		this.e = e;
		this.u = u;
	}

	public cpVect getOffset() {
		return offset;
	}

	public void setOffset(cpVect offset) {
		this.offset = offset;
	}

	/**
	 * Changes the current offset vector in place, unlike setOffset(cpVect), which swaps in a new
	 * reference.
	 */
	public void setOffset(float x, float y) {
		this.offset.x = x;
		this.offset.y = y;
	}

	public cpShapeType getShapeType() {
		return cpShapeType.get(this.shapeType);
	}

	public void setShapeType(cpShapeType shapeType) {
		this.shapeType = shapeType.ordinal();
	}

	public cpBody getBody() {
		return body;
	}

	public void setBody(cpBody body) {
		this.body = body;
	}

	public int getSensor() {
		return sensor;
	}

	public void setSensor(int sensor) {
		this.sensor = sensor;
	}

	public float getE() {
		return e;
	}

	public void setE(float e) {
		this.e = e;
	}

	public float getU() {
		return u;
	}

	public void setU(float u) {
		this.u = u;
	}

	public cpVect getSurface_v() {
		return surface_v;
	}

	public void setSurface_v(cpVect surfaceV) {
		surface_v = surfaceV;
	}

	public CollisionTypes getCollision_type() {
		return CollisionTypes.get(this.collision_type);
	}

	public void setCollision_type(CollisionTypes collisionType) {
		this.collision_type = collisionType.ordinal();
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getLayers() {
		return layers;
	}

	public void setLayers(int layers) {
		this.layers = layers;
	}

	public int getHashid() {
		return hashid;
	}

	public void setHashid(int hashid) {
		this.hashid = hashid;
	}

	/**
	 * Leaves out the shape type, body, hash id and out-of-world flag; the last line is Object's
	 * class-name-and-hash form.
	 */
	public String toString() {
		String s = "\nshape";
		s += "\n sensor " + sensor;
		s += "\n e " + e;
		s += "\n u " + u;
		s += "\n surface_v " + surface_v.toString();		
		s += "\n collision_type " + collision_type;
		s += "\n group " + group;
		s += "\n layers " + layers;
		s += "\n offset " + offset.toString();
		s += "\n" + super.toString();
		return s;
	}
	
	/**
	 * Changed only through setShapeOutOfWorld; nothing in this class reads it.
	 */
	private boolean shapeOutOfWorld = false;
	public void setShapeOutOfWorld(boolean b){
		this.shapeOutOfWorld = b;
	}
	public boolean getShapeOutOfWorld(){
		return shapeOutOfWorld;
	}
}
