package sskk.pixelrain.opengl.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkConverter;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.SceneRenderer;

/**
 * A unit quad drawn from client-side arrays and scaled by size.
 */
public class sskkQuadTextured extends sskkDrawable
{		
	protected int idTexture; 
	protected FloatBuffer textureBuffer;
	private int openglTextureName = -1;
	
	/**
	 * A static cache from resource id to GL texture name, shared by every instance, so each
	 * resource is uploaded only once.
	 */
	private static Hashtable<Integer, Integer> textureHash = new Hashtable<Integer, Integer>();
	
    /**
     * Two triangles, (0,1,3) and (0,3,2), cover the four corners below.
     */
    protected byte[] indices = 
    	{ 0, 1, 3, 0, 3, 2,
    	};    
    
    /**
     * A unit square centred on the origin. Scaling by size gives the drawn size, so a size of
     * (64,64) spans -32..32 on each axis.
     */
    private float[] vertex = new float[] {            
    		-0.5f, -0.5f,  0.0f,        
    		 0.5f, -0.5f,  0.0f,        
    		-0.5f,  0.5f,  0.0f,        
    		 0.5f,  0.5f,  0.0f,
    	};    
    
    // A fill-in Texture buffer for our square    
    private static float texture[] = {            
    		0.0f, 0.0f,            
    		1.0f, 0.0f,            
    		0.0f, 1.0f,            
    		1.0f, 1.0f,
    }; 
    private cpVect size;
    
    // The texture pointer    
    protected static int[] textures = new int[1];  // just one texture for this quad, no animation
	
	public sskkQuadTextured(int idText, cpVect sizeOfQuad) 
	{	
		idTexture = idText;
		size = sizeOfQuad;
		

		
		// Buffers to be passed to gl*Pointer() functions        
        // must be direct, hence this piece of code        
        textureBuffer = sskkConverter.floatArrayToFloatBuffer(texture);

        // Point to our vertex buffer
        indexBuffer = sskkConverter.byteArrayToByteBuffer(indices);
        verticeToDraw = sskkConverter.floatArrayToFloatBuffer(vertex);
	}
	
    public void generateTexture(GL10 gl) 
    {  
    	openglTextureName = loadGLTexture(gl , SceneRenderer.context, idTexture);
    }
	
	public void draw(GL10 gl)
	{		
		// Push and pop keep the rotation, translation and scale from leaking into the next draw.
		gl.glPushMatrix();
        
		gl.glEnable(GL10.GL_TEXTURE_2D); 
		        
        applyRotAndTrans(gl);   

        gl.glScalef(size.x, size.y, 0.0f);

        // Bind the texture according to the set texture filter
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, openglTextureName);
                        

        gl.glEnableClientState (GL10.GL_VERTEX_ARRAY);	
	    gl.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
        
        // Point to our buffers
    	gl.glVertexPointer (3, GL10.GL_FLOAT, 0, verticeToDraw);    // don't need to convert coordinate ints to floats first        
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        
        // Draw the vertices as triangles, based on the Index Buffer information                
        gl.glDrawElements (GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);        
        
        gl.glDisableClientState (GL10.GL_VERTEX_ARRAY);	
        gl.glDisableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
        
		gl.glDisable(GL10.GL_TEXTURE_2D); 
        
        gl.glPopMatrix();
	}
		
	// Loads a raw resource into a GL texture once and caches its name by resource id
	 public static int loadGLTexture(GL10 gl, Context context, int texResourceID)
	 {
		 // On a repeated id the resource is not read again, and the cached name is returned.
		 if(!textureHash.containsKey(new Integer(texResourceID)))
		 {
			 // Get the texture from the Android resource directory
	        InputStream is = context.getResources().openRawResource(texResourceID);
	        Bitmap bitmap = null;
	        try 
	        {
	        	//BitmapFactory is an Android graphics utility for images
	        	bitmap = BitmapFactory.decodeStream(is);	                
	        }        
	        finally	        
	        {
	        	//Always clear and close
		        try 		        
		        {            
		        	// A failure to close is ignored.
		        	is.close();            
		        } 
		        catch (IOException e) {}
		     }
	        // Generate and Bind the new texture ID
	        gl.glGenTextures(1, textures, 0);                
	        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
	        
	        // Nearest minification, linear magnification
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	        
	        // Repeat in both directions
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);	

	        // Upload the bitmap, then free it
	        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);                
	        // texImage2D has already copied the pixels to GL, so the bitmap can be freed.
	        bitmap.recycle();
	        
	        textureHash.put(new Integer(texResourceID), new Integer(textures[0]));
		 }
		 
		 return textureHash.get(new Integer(texResourceID));
	 }
	 
	 public static int getOpenglNameForDrawableID(int id) 
	 {
		 // The id must already have been loaded. Otherwise get returns null and unboxing it throws
		 // a NullPointerException.
		 return textureHash.get(new Integer(id));
	 }
	
	public void forceLoadTexture(GL10 gl)
	{
		// A cached name may come from a lost GL context, so the texture is uploaded again.
		textureHash.remove(idTexture);
		generateTexture(gl);
	}

}
