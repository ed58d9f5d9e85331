/*
 * Draws a filled red disc of radius r with a yellow outline, using one fixed unit-circle vertex
 * table shared by all instances.
 */
package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkConverter;

public class CircleDraw extends sskkDrawable
{
	/**
	 * Vertices 0 to 23 go around the unit circle, vertex 24 repeats (0,1) to close it, and vertex
	 * 25 is the centre (0,0).
	 */
	private static  float[] circleVAR = new float[]
					{
				 0.0f, 1.0f, 0.2588f, 0.9659f,
				 0.5f, 0.866f, 0.7071f, 0.7071f,
				 0.866f, 0.5f, 0.9659f, 0.2588f,
				 1.0f, 0.0f, 0.9659f, -0.2588f,
				 0.866f, -0.5f, 0.7071f, -0.7071f,
				 0.5f, -0.866f, 0.2588f, -0.9659f,
				 0.0f, -1.0f, -0.2588f, -0.9659f,
				 -0.5f, -0.866f, -0.7071f, 	-0.7071f,
				 -0.866f, -0.5f, -0.9659f, -0.2588f,
				 -1.0f, -0.0f, -0.9659f, 0.2588f,
				 -0.866f, 0.5f, -0.7071f, 0.7071f,
				 -0.5f, 0.866f, -0.2588f, 0.9659f,
				 0.0f, 1.0f, 0, 0,
					};

	private float 	r = 10f;
	private int 	Buffer_count = circleVAR.length / 2;
	
	public CircleDraw(float p_r)
	{
		r = p_r;

		verticeToDraw = sskkConverter.floatArrayToFloatBuffer(circleVAR);
	}

	/** 
	 * Draws this shape to the openGL subsystem
	 * 
	 * @param gl GL10 gl is used for communication with the graphical enviroment
	 */
	public void draw(GL10 gl)
	{
        gl.glPushMatrix();
	    //See the red parts
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verticeToDraw);
        applyRotAndTrans(gl);
        gl.glScalef(r, r , 1.0f);
        gl.glColor4f(1,0,0,1);
        // Buffer_count - 1 = 25 vertices leaves out the centre, so the fan starts at (0,1) and
        // closes on its repeat.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, Buffer_count - 1);
        //See the yellow parts
        gl.glColor4f(1,1,0,1);
        // Uses all 26 vertices, so the outline ends with a line from (0,1) into the centre.
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, Buffer_count);
        gl.glPopMatrix();
    }

}
