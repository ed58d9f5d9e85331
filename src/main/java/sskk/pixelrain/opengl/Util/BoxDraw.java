package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkConverter;
import sskk.pixelrain.chipmunk.classes.cpVect;

public class BoxDraw extends sskkDrawable
{
	/**
	 * Unit square centred on the origin; its real size comes only from glScalef in draw.
	 */
	private static  float[] BoxVAR = new float[]
					{
					 -0.5f, -0.5f,
					 0.5f, -0.5f,
					 0.5f, 0.5f,
					 -0.5f, 0.5f
					};
	
	private cpVect boxDimension = new cpVect(10,10); 
	
	public BoxDraw(float j_scale_x, float j_scale_y)
	{
		boxDimension = new cpVect(j_scale_x, j_scale_y);
		verticeToDraw = sskkConverter.floatArrayToFloatBuffer(BoxVAR);
	}

	public BoxDraw(cpVect dim)
	{
		boxDimension = dim;
		verticeToDraw = sskkConverter.floatArrayToFloatBuffer(BoxVAR);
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
        applyRotAndTrans(gl);
        // Applied after applyRotAndTrans, so the size acts in the object's local frame, before
        // rotation and translation.
        gl.glScalef(boxDimension.x, boxDimension.y, 1.0f);
        gl.glColor4f(0,0,0,1);
        // Filled quad, then an outline over the same four vertices.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, BoxVAR.length / 2);
        //See the red parts
        gl.glColor4f(1,0,0,1);
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, BoxVAR.length / 2);
        gl.glPopMatrix();
    }
}
