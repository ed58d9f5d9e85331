/*
 * Copies Java arrays and cpVect points into direct NIO buffers that use the platform's native byte
 * order and are rewound to position 0 before being returned. cpvsub is a small vector subtraction
 * helper.
 */
package sskk.pixelrain.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import sskk.pixelrain.chipmunk.classes.cpVect;

public class sskkConverter {
	private static int biggestArray = 0;
	
	public static FloatBuffer floatArrayToFloatBuffer ( float[] array ) {
		// a float has 4 bytes so we allocate for each coordinate 4 byte
		ByteBuffer byteBuf = ByteBuffer.allocateDirect( array.length * 4 );
		// Native order makes the bytes match the platform's own layout when the buffer is read
		// outside Java.
		byteBuf.order( ByteOrder.nativeOrder() );
		FloatBuffer buffer = byteBuf.asFloatBuffer();
		// put leaves the position at the end, so the position is reset to 0 so readers start at
		// the first element.
		buffer.put( array );
		((Buffer) buffer).position(0);
		
		return buffer;		
	}
	/**
	 * Writes into the caller's buffer from its current position without allocating; the buffer
	 * needs room for array.length floats, or put throws BufferOverflowException.
	 */
	public static FloatBuffer floatArrayToFloatBufferAsParam ( float[] array, FloatBuffer buff ) {
		buff.put( array );
		((Buffer) buff).position(0);
		
		return buff;
	}
	
	public static ByteBuffer byteArrayToByteBuffer ( byte[] array ) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect( array.length );
		byteBuf.order( ByteOrder.nativeOrder() );
		byteBuf.put( array );
		((Buffer) byteBuf).position(0);
		
		return byteBuf;		
	}
	public static IntBuffer intArrayToIntBuffer ( int[] array ) {
			// an int has 4 bytes so we allocate for each value 4 byte
			ByteBuffer byteBuf = ByteBuffer.allocateDirect( array.length * 4 );
			byteBuf.order( ByteOrder.nativeOrder() );
			IntBuffer buffer = byteBuf.asIntBuffer();
			buffer.put( array );
			((Buffer) buffer).position(0);
			
			return buffer;		
			}
	/**
	 * Interleaves x then y for each vector, so 3 points produce 6 floats (24 bytes):
	 * x0,y0,x1,y1,x2,y2.
	 */
	public static FloatBuffer cpVectArrayToFloatBuffer ( cpVect[] vect ) 
	{
		// a float has 4 bytes so we allocate for each coordinate 4 byte
		ByteBuffer byteBuf = ByteBuffer.allocateDirect( ( vect.length * 4 )*2 );
		byteBuf.order( ByteOrder.nativeOrder() );
		FloatBuffer buffer = byteBuf.asFloatBuffer();
		for ( int i = 0; i< vect.length; i++ )
		{
				buffer.put( vect[i].x );
				buffer.put( vect[i].y );
		}
		((Buffer) buffer).position(0);
		
		return buffer;		
	}
	
	/**
	 * Builds the four corners of the axis-aligned rectangle spanned by two opposite corners, going
	 * around its edge. For example, (0,0) and (2,1) give 0,0 0,1 2,1 2,0.
	 */
	public static FloatBuffer twoPointToFloatBuffer (cpVect point1, cpVect point2) {
		
		float temp[] = { 
				point1.x, point1.y,
				point1.x, point2.y,
				point2.x, point2.y,
				point2.x, point1.y
		};

		return floatArrayToFloatBuffer( temp );
	}
	
	/**
	 * Returns a new vector and leaves both inputs unchanged, so (3,5) minus (1,2) gives (2,3).
	 */
	public static cpVect cpvsub( cpVect v1, cpVect v2 )
	{
		return new cpVect( v1.x - v2.x, v1.y - v2.y );
	}
}
