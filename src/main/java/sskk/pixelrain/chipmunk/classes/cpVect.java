package sskk.pixelrain.chipmunk.classes;

import sskk.pixelrain.Util.sskkPoint;

/**
 * 
 * cpVect Class
 * A 2d vector.
 * 
 */
public class cpVect 
{
    /**
     * A 2D vector with float coordinates. Most static helpers return a new vector, but the
     * multByScalar forms and normalize change the vector in place.
     */
    public float x;
    public float y;

    public cpVect() 
    {
	}

	public cpVect(float x_, float y_) {
		this.x = x_;
		this.y = y_;
	}

	public cpVect(int x_, int y_) {
		this.x = x_;
		this.y = y_;
	}

	public cpVect(sskkPoint point) {
		this.x = point.X;
		this.y = point.Y;
	}

	public cpVect(cpVect vect) {
		this.x = vect.x;
		this.y = vect.y;
	}

	/** Set the cpVect's coordinates */
	public void setcpVect(float x_, float y_) {
		this.x = x_;
		this.y = y_;
	}
	
	/** return a null vector */
	public static cpVect cpvzero()
	{
		return new cpVect(0,0);
	}
	
	/** get the distance between two cpVect*/
	public static float distance(cpVect vec1,cpVect vec2)
	{
		return (float)Math.sqrt((vec1.x-vec2.x) * (vec1.x-vec2.x) + (vec1.y-vec2.y)*(vec1.y-vec2.y));
	}
	
	/** 
	 * Multiplication of a cpVect by a scalar 
	 * return nothing
	 */
	public void multByScalar(float scal) {
		this.x *= scal;
		this.y *= scal;
	}
	
	/** 
	 * Multiplication of a cpVect by a scalar<br/>
	 * This a static function<br/>
	 * return nothing
	 */
	public static void multByScalar(cpVect vect, float scal) {
		vect.x *= scal;
		vect.y *= scal;
	}

	/** 
	 * Multiplication of a cpVect by a scalar<br/>
	 * This a static function<br/>
	 * return new cpVect
	 */
	public static cpVect multByScalarReturnsNew(cpVect vect, float scal)
	{
		return new cpVect(vect.x * scal, vect.y * scal);
	}
	
	/**
	 * just returns the difference of two cpVect = p1-p2
	 */
	public static cpVect substract(cpVect p1,cpVect p2)
	{
		return new cpVect(p1.x-p2.x,p1.y-p2.y);
	}
	
	/** return the distance from the origin to the point represented by the cpVect */
	public float getSize()
	{
		// The length is computed on every call, as the coordinates can change at any time.
		return (float)Math.sqrt((this.x * this.x + this.y * this.y));
	}
	
	/** Add two cpVect together */
	public static cpVect add(cpVect v1,cpVect v2)
	{
		return new cpVect(v1.x+v2.x,v1.y+v2.y);
	}
	
	
	/** rotate the vector v1 by v2 */
	public static cpVect cpvrotate(cpVect v1, cpVect v2)
	{
	    // This is complex multiplication: it turns v1 by v2's angle and scales it by v2's length.
	    // For example, (1,0) rotated by (0,1) gives (0,1), a quarter turn.
	    return new cpVect(v1.x * v2.x - v1.y * v2.y, v1.x * v2.y + v1.y * v2.x);
	}
	
	
	/** find the center betwen two cpVect*/
	public static cpVect center(cpVect A,cpVect B)
	{
		return new cpVect((A.x+B.x)/2, ((A.y+B.y)/2));
	}
	
	/** normalize a cpVect*/
	public static void normalize(cpVect vect) 
	{
		// A vector whose squared length is exactly 1 is left as it is. A zero vector divides 0 by
		// 0, so both components become NaN.
		if (vect.x*vect.x + vect.y*vect.y != 1) 
		{
			
			// The original x is kept so that y's divisor still uses it after x has been
			// overwritten. For example, (3,4) becomes (0.6,0.8).
			float value=vect.x;
			vect.x = (float)(vect.x/Math.sqrt((value*value)+(vect.y*vect.y)));
			vect.y = (float)(vect.y/Math.sqrt((value*value)+(vect.y*vect.y)));
		}
	}
	

	/** return the perpendicular of the current vect*/
	public cpVect getPerpendicular()
	{
		// This is (x,y) turned a quarter counter-clockwise to (-y,x) and then scaled to unit
		// length. For example, (2,0) gives (0,1).
		cpVect per= new cpVect(-this.y,this.x);
		normalize(per);
		return per;
	}
	
	/// Check if two points are equal
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof cpVect)) {
			return false;
		} else {
			// Both coordinates are compared exactly, with no tolerance.
			return this.x == ((cpVect) obj).x && this.y == ((cpVect) obj).y;
		}
	}
	
	/** Set the cpVect's coordinates with another cpVect*/
	public void setcpVect(cpVect vect) 
	{
		this.x = vect.x;
		this.y = vect.y;
	}
	
	@Override
	public String toString()
	{
		String s="";
		s+="\ncpVect";
		s+=this.x+" "+this.y;
		return s;
	}
}
