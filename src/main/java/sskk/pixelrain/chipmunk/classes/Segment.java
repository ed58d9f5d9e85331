/*
 * Segment shape between two endpoints with a radius, tagged CP_SEGMENT_SHAPE. Endpoints can be
 * given as cpVect or as sskkPoint; sskkPoint endpoints are converted into new cpVect objects.
 */
package sskk.pixelrain.chipmunk.classes;

import sskk.pixelrain.Util.sskkPoint;
import sskk.pixelrain.chipmunk.enums.cpShapeType;

public class Segment extends cpShape {
	private cpVect jpositionA;
	private cpVect jpositionB;
	private float jradius;

	public cpVect getJpositionA() {
		return jpositionA;
	}

	public void setJpositionA(cpVect jpositionA) {
		this.jpositionA = jpositionA;
	}

	public cpVect getJpositionB() {
		return jpositionB;
	}

	public void setJpositionB(cpVect jpositionB) {
		this.jpositionB = jpositionB;
	}

	public float getJradius() {
		return jradius;
	}

	public void setJradius(float jradius) {
		this.jradius = jradius;
	}

	public Segment(cpBody body, cpVect positionA, cpVect positionB,
			float radius, float e, float u) {
		super(cpShapeType.CP_SEGMENT_SHAPE, body, e, u);
		// These vectors are stored by reference, so the segment and the caller share them.
		this.jpositionA = positionA;
		this.jpositionB = positionB;
		this.jradius = radius;
	}

	/**
	 * Builds fresh cpVect endpoints from the points, so this segment shares no vector with the
	 * caller.
	 */
	public Segment(cpBody body, sskkPoint positionA, sskkPoint positionB,
			float radius, float e, float u) {
		super(cpShapeType.CP_SEGMENT_SHAPE, body, e, u);
		this.jpositionA = new cpVect(positionA);
		this.jpositionB = new cpVect(positionB);
		this.jradius = radius;
	}
	
	public String toString()
	{
		String s="\nSegment";
		s+="\n radius" + this.jradius;
		s+="\n posA" + this.jpositionA.toString();
		s+="\n posB" + this.jpositionB.toString();
		s+=super.toString();
		return s;
	}

}
