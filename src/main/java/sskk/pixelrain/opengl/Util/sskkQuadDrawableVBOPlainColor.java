/*
 * Draws an untextured quad filled with one RGBA color. It keeps its own unit square centred on the
 * origin and scales it to size in draw, so it needs no texture or VBO.
 */
package sskk.pixelrain.opengl.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;

	public class sskkQuadDrawableVBOPlainColor extends sskkQuadDrawableVBO 
	{ 
		private static    float vertex[] = {	-0.5f, -0.5f,  0.0f,	// V1 - bottom left
								  						 0.5f, -0.5f,  0.0f,  // V2 - bottom right
														-0.5f,  0.5f,  0.0f,  // V3 - top left
														 0.5f,  0.5f,  0.0f}; // V4 - top right
		
		private float r;
		private float g;
		private float b;
		private float a;
	     
		private FloatBuffer				vertexBuffer;    // buffer holding the vertices
	    
		public sskkQuadDrawableVBOPlainColor(cpVect size,float r,float g, float b, float a)
		{
			init();
			
			this.size   = size;
			this.r			= r;
			this.g			= g;
			this.b			= b;
			this.a			= a;
		}
	
		public void init()
		{
			// Uses a direct, native-order buffer because GL reads the vertex memory outside the
			// Java heap; each float takes 4 bytes. The position is then reset to 0 so GL reads
			// from the first vertex.
			ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
	        vbb.order(ByteOrder.nativeOrder());
	        vertexBuffer = vbb.asFloatBuffer();
	        vertexBuffer.put(vertex);
	        ((Buffer) vertexBuffer).position(0);
		}
		
		@Override
		public void draw(GL10 gl) 
		{
		  gl.glLoadIdentity();
			  
		  applyRotAndTransandScaleWithDelta(gl,size.x,size.y,deltaX,deltaY);
		  
		  gl.glVertexPointer(3,GL10.GL_FLOAT, 0, vertexBuffer);	    
		  gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);    
		  
		  // The color stays in GL state after this draw, so later drawing inherits it unless it
		  // sets its own.
		  gl.glColor4f(r, g, b, a);
		  
		  // 12 floats divided by 3 gives 4 vertices, which the strip turns into two triangles.
		  gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertex.length / 3);
		  
		  gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
}
