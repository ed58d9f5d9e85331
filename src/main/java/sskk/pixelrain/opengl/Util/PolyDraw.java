package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkConverter;
import sskk.pixelrain.chipmunk.classes.cpVect;

public class PolyDraw extends sskkDrawable
{
	private int numVerts = 6;
	
	/**
	 * Vertices are drawn as given. Fan fill from the first vertex is correct only for convex lists
	 * in winding order.
	 */
	public PolyDraw(cpVect[] tVert)
	{
		numVerts = tVert.length;
		verticeToDraw = sskkConverter.cpVectArrayToFloatBuffer(tVert);
	}
	
	/** 
	 * Draws this shape to the openGL subsystem
	 * 
	 * @param gl GL10 gl is used for communication with the graphical enviroment
	 */
	public void draw(GL10 gl)
	{
        gl.glPushMatrix();
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verticeToDraw);
        // Scale 1 keeps the vertices at their own coordinates.
        applyRotAndTransandScale(gl, 1f, 1f);
        gl.glColor4f(1,1,1,1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, numVerts);
        gl.glColor4f(1,0,0,1);
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, numVerts);
        gl.glPopMatrix();
    }
}
