/*
 * Quad whose texture is rendered from a string at a given size and color. Its drawn size is not
 * passed in but written by the text loader into a fresh vector on each texture build.
 */
package sskk.pixelrain.opengl.Util;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;

public class sskkQuadDrawableVBOText extends sskkQuadDrawableVBO
{
	private float textSize;
	private String text;
	private Integer color; 

	
  	 /**
  	  * Sets no touch size; the other constructor sets one from the measured text.
  	  */
  	 public sskkQuadDrawableVBOText(String string, float textSize, Integer color) 
  	 {
  		 this.text = string;
   		 this.textSize = textSize;
   		 this.color = color;
   	 }
  	
     /**
      * The touch zone is as wide as the measured text and as tall as textZoneheight.
      */
     public sskkQuadDrawableVBOText(String string, float textSize, Integer color, float textZoneheight) 
     {
    	 this.text = string;
    	 this.textSize = textSize;
    	 this.color = color;
         
    	 float textWidth = GetTextWidth();
    	 
    	 touchSize = new cpVect(textWidth, textZoneheight);
     }
     
     /**
      * Drops the cached texture entry keyed by the current string, if there is one.
      */
     public void removeTextureFromHash()
     {
  		if(textTextureHash.contains(text))
  			textTextureHash.remove(text);
     }     

     /**
      * The size vector is created empty and filled by loadGLTextureFromText, so it always matches
      * the latest rendered text.
      */
     public int generateTexture(GL10 gl) 
     {  
    	  size = new cpVect();

     	 	openglTextureName = loadGLTextureFromText(gl,text, textSize, color, size);      	 	
    	 
     	toBeReseted = false;
     	return openglTextureName;
     }		

     public int forceLoadTexture(GL10 gl)
     {
    	 return generateTexture(gl);
     }
     
     /**
      * Only stores the string; the texture keeps the old text until generateTexture or
      * forceLoadTexture runs again.
      */
     public void setText(String string) 
     {
    	 this.text = string;
     }     
     
     public float GetTextureTextWidth() 
     {
    	 return GetTextureTextWidth(text, textSize, color);
     }
     
     public float GetTextWidth() 
     {
    	 return GetTextWidth(text, textSize, color);
     }
     
}
