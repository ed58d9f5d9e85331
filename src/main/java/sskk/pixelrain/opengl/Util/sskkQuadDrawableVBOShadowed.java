/*
 * Draws a textured quad twice per frame: first a shadow copy with its own texture, shifted by the
 * shared shadow offset, then the main quad on top of it. Each copy takes one of two paths. Quads
 * with a repeated texture draw indexed triangles from client-side buffers. All other quads draw a
 * triangle strip from buffer objects, using this quad's own buffers when they are set or the
 * renderer's shared ones otherwise. Texture loading and lookup fill in both the main and the
 * shadow GL names.
 */
package sskk.pixelrain.opengl.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.views.game.GameView;

public class sskkQuadDrawableVBOShadowed extends sskkQuadDrawableVBO
{
	/**
	 * Resource id of the shadow texture, loaded into a GL name by generateTexture.
	 */
	protected int idTextureShadow;
	/**
	 * GL name of the shadow texture, or -1 when none is known.
	 */
	protected int openglTextureNameShadow = -1;
	
	/**
	 * Direct buffer of 16 floats (4 bytes each, 64 bytes in all), rewound to position 0.
	 */
	private static FloatBuffer params = (FloatBuffer) ((Buffer) ByteBuffer.allocateDirect(4 * 16).asFloatBuffer()).position(0);
	
	public sskkQuadDrawableVBOShadowed(int idText, int idTextShadow, cpVect sizeOfQuad)
	{
		super(idText, sizeOfQuad);
		init(idTextShadow);
	}
	public sskkQuadDrawableVBOShadowed(int idText, int idTextShadow, cpVect sizeOfQuad, cpVect objectSize)
	{
		super(idText, sizeOfQuad , objectSize);
		init(idTextShadow);
	}	
	
	private void init(int idTextShadow)
	{
		idTextureShadow = idTextShadow;		
	}
	
	
    /**
     * Loads the main texture through the superclass, then loads the shadow texture by its resource
     * id. Only the main GL name is returned, so callers that need the shadow name read the field.
     */
    public int generateTexture(GL10 gl) 
    {  
    	super.generateTexture(gl);
    	openglTextureNameShadow = loadGLTexture(gl , SceneRenderer.context, idTextureShadow);
    	return openglTextureName;
    }
    

	
	// TODO: SEPARATE INTO SHADOW STUFF??
	@Override	
	public void draw(GL10 gl)
	{	
		// The cast runs before either path is chosen, so draw needs a context that also implements
		// GL11, even for repeated textures.
		GL11 gl11 = (GL11)gl;
		gl.glEnableClientState (GL10.GL_VERTEX_ARRAY);	
	    gl.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
	    
	    // draw shadow - DRAW FIRST
	    gl.glLoadIdentity();
	    // The shadow is drawn first so the main quad paints over it. The x offset is added and the
	    // y offset subtracted: with offset (4, 4) and deltas (10, 20), the shadow is placed with
	    // deltas (14, 16).
	    applyRotAndTransandScaleWithDelta(gl, size.x, size.y, deltaX + GameView.shadowOffset.x, deltaY - GameView.shadowOffset.y);    	    

	    
	    gl.glBindTexture(GL10.GL_TEXTURE_2D, openglTextureNameShadow);    
    	// The name has already been bound for this draw, and only then is it cleared to -1.
    	if(toBeReseted)
    		openglTextureNameShadow = -1;
	    
    	if(isUseReapeatedTexture())
    	{            
    		gl.glVertexPointer (3, GL10.GL_FLOAT, 0, verticeToDraw);    // don't need to convert coordinate ints to floats first        
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        
	        gl.glDrawElements (GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);
    	}
    	else
    	{
    		// A shape buffer id of -1 means this quad has none of its own, so the renderer's
    		// shared vertex buffer is used.
    		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexShape == -1 ? SceneRenderer.VBOVertexBufferIndex : VBOVertexBufferIndexShape);  
        	// While an array buffer is bound, the last argument is a byte offset into it, not a
        	// client pointer.
        	gl11.glVertexPointer (3, GL10.GL_FLOAT, 0, 0);	

        	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER,VBOTextureBufferIndexShape == -1 ?  SceneRenderer.VBOTextureBufferIndex : VBOTextureBufferIndexShape );        	
            gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);

	        // The index count comes from the renderer's shared index array, which matches the
	        // shared index buffer bound here.
	        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, SceneRenderer.VBOIndexBufferIndex);
	        gl11.glDrawElements (GL10.GL_TRIANGLE_STRIP, SceneRenderer.indices.length, GL10.GL_UNSIGNED_BYTE, 0);	 
    	}

        // draw
        gl.glLoadIdentity();
        // Same transform as the shadow, but with the unshifted deltas.
        applyRotAndTransandScaleWithDelta(gl, size.x, size.y, deltaX , deltaY);          
       
        
        // Bind the texture according to the set texture filter
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, openglTextureName);      	    	
    	
    	if(toBeReseted)
    		openglTextureName = -1;
    	
    	if(isUseReapeatedTexture())
    	{            
            // Point to our buffers
	    	gl.glVertexPointer (3, GL10.GL_FLOAT, 0, verticeToDraw);    // don't need to convert coordinate ints to floats first        
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
            
            // Draw the vertices as triangles, based on the Index Buffer information                
            gl.glDrawElements (GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);            
    	}
    	else
    	{
    		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexShape == -1 ? SceneRenderer.VBOVertexBufferIndex : VBOVertexBufferIndexShape);  
        	gl11.glVertexPointer (3, GL10.GL_FLOAT, 0, 0);	

        	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER,VBOTextureBufferIndexShape == -1 ?  SceneRenderer.VBOTextureBufferIndex : VBOTextureBufferIndexShape );        	
            gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);

	        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, SceneRenderer.VBOIndexBufferIndex);
	        gl11.glDrawElements (GL10.GL_TRIANGLE_STRIP, SceneRenderer.indices.length, GL10.GL_UNSIGNED_BYTE, 0);	 
			
    	}    		                        
            
        // Unbinding both buffers makes later gl*Pointer calls read client memory again rather than
        // offsets into these buffers.
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);       
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
                
        
        // Both client states were enabled at the start of draw, so they are switched off again to
        // leave GL state as it was found.
        gl.glDisableClientState (GL10.GL_VERTEX_ARRAY);	
        gl.glDisableClientState (GL10.GL_TEXTURE_COORD_ARRAY);     
	}
		

	/**
	 * Reloads through generateTexture, which loads both textures.
	 */
	@Override
	public int forceLoadTexture(GL10 gl)
	{
		return generateTexture(gl);
	}	

	public int getTextureShadowId()
	{
		return idTextureShadow;
	}
	
	
	/**
	 * The main name comes from the superclass. The shadow name is then looked up by its resource
	 * id: a missing entry gives -1, and a null table leaves the shadow name unchanged.
	 */
	public int fetchOpenglName()
	{
		int temp = super.fetchOpenglName();
    	if(textureHash != null)
    	{
    		Integer i = textureHash.get(idTextureShadow);
    		openglTextureNameShadow = i == null ?  -1 : i;
    	}    	
    	
    	return temp;
	}
}
