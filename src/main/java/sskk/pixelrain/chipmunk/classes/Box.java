/*
 * Box shape that stores two scale factors on top of the common cpShape state and tags itself
 * CP_BOX_SHAPE.
 */
package sskk.pixelrain.chipmunk.classes;

import sskk.pixelrain.chipmunk.enums.cpShapeType;

public class Box extends cpShape {
	private float jscalex;
	private float jscaley;

	public float getJscalex() {
		return jscalex;
	}

	public void setJscalex(float jwidth) {
		this.jscalex = jwidth;
	}

	public float getJscaley() {
		return jscaley;
	}

	public void setJscaley(float jheight) {
		this.jscaley = jheight;
	}

	public Box(cpBody body, float scalex, float scaley, float e, float u) {
		super(cpShapeType.CP_BOX_SHAPE, body, e, u);
		this.jscalex = scalex;
		this.jscaley = scaley;
	}
	/**
	 * Prints the box header and both scales first, then the shared shape fields from cpShape.
	 */
	@Override
	public String toString()
	{
		String s="\nBox";
		s+="\n scaleX " + jscalex;
		s+="\n scaleY " + jscaley;
		s+=super.toString();
		return s;
	}
}
