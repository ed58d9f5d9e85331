/*
 * Circle shape that adds a radius to the common cpShape state and tags itself CP_CIRCLE_SHAPE.
 */
package sskk.pixelrain.chipmunk.classes;

import sskk.pixelrain.chipmunk.enums.cpShapeType;

public class Circle extends cpShape {
	private float jradius;

	public float getJradius() {
		return jradius;
	}

	public void setJradius(float jradius) {
		this.jradius = jradius;
	}

	public Circle(cpBody body, float radius, float e, float u) {
		super(cpShapeType.CP_CIRCLE_SHAPE, body, e, u);
		this.jradius = radius;
	}

	@Override
	public String toString()
	{
		String s="\nCircle";
		// No space separates the label from the value, so a radius of 5.0 prints as "radius5.0".
		s+="\n radius" + this.jradius;
		s+=super.toString();
		return s;
	}

}
