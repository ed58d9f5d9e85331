/*
 * Draws the segment from ta to tb as a black quad with a red outline whose total width is radius,
 * computing the four corners once in init.
 */
package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkConverter;
import sskk.pixelrain.Util.sskkPoint;
import sskk.pixelrain.chipmunk.classes.cpVect;

public class SegmentDraw extends sskkDrawable
{
	/**
	 * Corners are built only in init, so changing these vectors after construction does not move
	 * the drawn quad.
	 */
	private cpVect ta, tb;
	private float rad = 1;
	
	public SegmentDraw(sskkPoint pointA, sskkPoint pointB, float jr)
	{
		init(new cpVect(pointA), new cpVect(pointB), jr);
	}
	
	public SegmentDraw(cpVect ta, cpVect tb, float radius) 
	{
		init(ta, tb, radius);
    }

	public cpVect getTa()
	{
		return ta;
	}
	
	public cpVect getTb()
	{
		return tb;
	}

	private void init(cpVect ta, cpVect tb, float radius) 
	{
		this.ta = ta;
		this.tb = tb;
		
		cpVect AB = cpvsub(tb, ta);
        float lengthAB = cpvlength(AB);
        // This is AB scaled to length radius / 2; the array below turns it 90 degrees by using
        // (-y, x). Example: ta=(0,0), tb=(10,0), radius 2 gives offset (1,0) and corners (0,1),
        // (0,-1), (10,-1), (10,1). If ta equals tb, lengthAB is 0 and the corners become NaN.
        cpVect rotated90AB = cpvmult(AB, (radius / 2) / lengthAB);
        
        float[] array = new float[]
        {
        		ta.x - rotated90AB.y, ta.y + rotated90AB.x,
        		ta.x + rotated90AB.y, ta.y - rotated90AB.x,
        		tb.x + rotated90AB.y, tb.y - rotated90AB.x,
        		tb.x - rotated90AB.y, tb.y + rotated90AB.x,
        };
        
		verticeToDraw = sskkConverter.floatArrayToFloatBuffer(array);
    }
	
	/** 
	 * Draws this shape to the openGL subsystem
	 * 
	 * @param gl GL10 gl is used for communication with the graphical enviroment
	 */
	public void draw(GL10 gl)
	{
        gl.glPushMatrix();
	    //See the black parts
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verticeToDraw);
        // No scale is applied, because the corners are already at full size.
        applyRotAndTrans(gl);
        gl.glColor4f(0,0,0,1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        //See the red parts
        gl.glColor4f(1,0,0,1);
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
        gl.glPopMatrix();
    }
	
	private cpVect cpvsub(cpVect v1, cpVect v2)
	{
		return new cpVect(v1.x - v2.x,v1.y - v2.y);
	}
	
	private float cpvlength(cpVect d)
	{
		 return (float)Math.sqrt(cpvdot(d, d));
	}
	
	private float cpvdot(cpVect v1, cpVect v2)
	{
    	return v1.x * v2.x + v1.y * v2.y;
    }
	
	private cpVect cpvmult(cpVect v, float s)
	{ 
		return new cpVect(v.x * s, v.y * s); 
	}
}
