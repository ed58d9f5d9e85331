/*
 * Mutable 2D point with float coordinates; the int constructor converts each coordinate to float.
 */
package sskk.pixelrain.Util;

public class sskkPoint {
	public float X;
	public float Y;
	
	public sskkPoint( float x, float y ) {
		this.X = x;
		this.Y = y;
	}
	public sskkPoint( int x, int y ) {
		this.X = (float)x;
		this.Y = (float)y;
	}
}
