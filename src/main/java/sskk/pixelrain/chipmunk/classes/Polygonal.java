/*
 * Polygon shape that holds its vertex array alongside the common cpShape state, tagged
 * CP_POLY_SHAPE.
 */
package sskk.pixelrain.chipmunk.classes;

import sskk.pixelrain.chipmunk.enums.cpShapeType;

public class Polygonal extends cpShape {
	private cpVect[] jelements = null;
	public Polygonal(cpBody body, cpVect[] elements,float e,float u)
	{
		super(cpShapeType.CP_POLY_SHAPE,body,e,u);
		// The array reference is kept, not copied, so later edits to the caller's array show up
		// here.
		this.jelements = elements;
	}
	public cpVect[] getJelements() {
		return jelements;
	}
	public void setJelements(cpVect[] jelements) {
		this.jelements = jelements;
	}	
	
	public String toString()
	{
		String s="\nPolygonal";
		s+="\n jelements ";
		if (this.jelements != null)
		{
			for (cpVect cpvect : jelements) {
				s+= cpvect.toString();
			}
		}
		s+=super.toString();
		return s;
	}
}
