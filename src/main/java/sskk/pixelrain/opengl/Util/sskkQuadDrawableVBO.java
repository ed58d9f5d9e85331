/*
 * Draws one textured quad with OpenGL ES 1.x. Its textures come either from a drawable resource or
 * from text rendered into a bitmap. The resulting GL texture names are cached in two static
 * tables, one keyed by resource id and one by text string, so repeated loads reuse a name. A load
 * decodes or renders the bitmap and flips it vertically, then loadGLTextureFromBitmap sets the
 * filter and wrap modes and uploads the base level and, if enabled, every mip level.
 * generateTexture stores the name in openglTextureName, and draw renders only while that name is
 * not -1, using the shared SceneRenderer VBOs unless per-shape ids or repeated texturing are set.
 * isTouched tests a point against a touchSize rectangle centred on posX/posY.
 */
package sskk.pixelrain.opengl.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkConverter;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.opengl.SceneRenderer;

public class sskkQuadDrawableVBO extends sskkDrawable 
{
	/**
	 * Resource id to GL texture name, shared by every instance, so a resource is uploaded once
	 * until purgeTextureHash or removeTextureFromHash drops its entry.
	 */
	protected static Hashtable<Integer,Integer>					textureHash 							= new Hashtable<Integer,Integer>();
	/**
	 * Text to texture name plus bitmap size. The key is only the string, so the same text asked
	 * for again at another size or color gets the first entry back.
	 */
	protected static Hashtable<String,TextTextureStorage>		textTextureHash 						= new Hashtable<String,TextTextureStorage>();
	/**
	 * Shared by all text measuring and rendering, whose calls overwrite its size and color. When
	 * it is null the width helpers return 0 and loadGLTextureFromText creates it with the bundled
	 * font.
	 */
	public static Paint											textTexturePaint = null;
	/**
	 * Scale handed to applyRotAndTransandScaleWithDelta in draw; it must be non-null before draw.
	 */
	public  cpVect												size;
	
	protected FloatBuffer textureBuffer;
	
	protected int idTexture;
	/**
	 * -1 means no texture is attached, and draw then renders nothing.
	 */
	protected int openglTextureName  = -1; 
	/**
	 * When set, draw binds the current texture once more and then sets openglTextureName to -1, so
	 * later frames skip drawing until generateTexture or fetchOpenglName supplies a name.
	 */
	protected boolean toBeReseted    = false; 	
	/**
	 * Logical object size; init defaults it to a copy of the quad size unless a separate size was
	 * given.
	 */
	private   cpVect   sizeObject	 = null;
	private   RGB      rgbDefault    = new RGB();
	/**
	 * Switches draw to client-side buffers whose texture coordinates tile horizontally; see
	 * setUseRepeatedTexture.
	 */
	private   boolean  useRepeatedTexture = false;
	
	protected   boolean useGLUtilsBool = false;
	protected   boolean useMipMapBool  = true;

	/**
	 * -1 makes draw fall back to SceneRenderer's shared vertex and texture-coordinate buffers.
	 */
	public int VBOTextureBufferIndexShape = -1;
	public int VBOVertexBufferIndexShape  = -1;
	
	/**
	 * Extra uniform scale applied in draw after the normal transform; increaseSize replaces it
	 * rather than multiplying it.
	 */
	private float magnify    = 1.f;
	
	/**
	 * Hit-test bounds, rebuilt on each isTouched call while touchSize is set; the -1 start values
	 * make every test fail until then.
	 */
	private float left   = -1; 
	private float right  = -1;
	private float bottom = -1;
	private float top    = -1;
	
	/**
	 * Hit area, centred on the position; init makes it the same object as size, and buttons can
	 * assign a separate one.
	 */
	protected cpVect touchSize = null;
	
	protected sskkQuadDrawableVBO() {	}

	public sskkQuadDrawableVBO(int idText, cpVect sizeOfQuad)
	{
		init(idText,sizeOfQuad);
	}
	
	public sskkQuadDrawableVBO(int idText, cpVect sizeOfQuad, cpVect sizeOfObject)
	{
		init(idText,sizeOfQuad,sizeOfObject);
	}
	
	public sskkQuadDrawableVBO(int idText, cpVect sizeOfQuad, cpVect sizeOfObject, boolean useGLUtils)
	{
		init(idText,sizeOfQuad,sizeOfObject);
		useGLUtilsBool = useGLUtils;
	}
	
	public sskkQuadDrawableVBO(int idText, cpVect sizeOfQuad, boolean useGLUtils, boolean useMipMap)
	{
		init(idText,sizeOfQuad);
		useGLUtilsBool = useGLUtils;
		useMipMapBool = useMipMap;
	}
	
	/**
	 * Looks up the drawable by name in the app package only. size, touchSize and sizeObject stay
	 * null, so the caller must set a size before draw.
	 */
	public sskkQuadDrawableVBO(String textureFileName) 
	{
		idTexture = PixelRainActivity.staticThis.getResources().getIdentifier(textureFileName, "drawable", "sskk.pixelrain.framework");
	}

	
	/**
	 * Only empties both tables and makes no GL calls. The next load of any resource or text
	 * decodes it again and generates a new name.
	 */
	public static void purgeTextureHash()
	{
		textureHash.clear();
		textTextureHash.clear();
		sskkAndroidLog.eLog("PixelRain","textureHash is now purged");
	}
	
	/**
	 * Drops only this resource's cache entry; the GL texture itself is not deleted.
	 */
	public void removeTextureFromHash()
	{
		if (textureHash.containsKey(idTexture))
			textureHash.remove(idTexture);
	}
	
	public void setRGBDefault(RGB defaultColor)
	{
		rgbDefault = defaultColor;
	}
	
	/**
	 * Deletes the GL texture but leaves the caches and openglTextureName untouched.
	 */
	public void removeTexture(GL10 gl)
	{
		int[] t=new int[]{openglTextureName};
		gl.glDeleteTextures(1, t, 0);		
	}
	
	public void increaseSize(float factor)
	{
		magnify = factor;
	}
	
	/**
	 * sizeObject is assigned before delegating so that the two-argument init does not replace it
	 * with a copy of the quad size.
	 */
	private void init(int idText, cpVect sizeOfQuad,cpVect sizeOfObject)
	{
		sizeObject=sizeOfObject;
		init(idText,sizeOfQuad);
	}
	
	private void init(int idText, cpVect sizeOfQuad)
	{	
		idTexture=idText;
		 
		// touchSize and size are the same vector as the argument, so in-place edits through
		// setSize(float, float) also move the hit area.
		touchSize = sizeOfQuad;
		
		size = sizeOfQuad;
		if (sizeObject==null)
			sizeObject = new cpVect(sizeOfQuad);
	}	
	
	/**
	 * Mutates the existing vector in place, which is shared with touchSize after init.
	 * setSize(cpVect) replaces the reference instead.
	 */
	public void setSize(float x,float y)
	{
		if (size==null)
			size = new cpVect();
		
		size.x=x;
		size.y=y;
	}
	
	public void setSize(cpVect sizeOfQuad)
	{
		size=sizeOfQuad;
	}
	
	public void setOpenglTextureName (int name)
	{
		openglTextureName = name;
	}
	
	public int getOpenglTextureName ()
	{
		return openglTextureName;
	}
	  
	
	@Override
	public void draw(GL10 gl) 
	{
    if (openglTextureName != -1)
		{
        // Starts from identity so that each quad's transform does not accumulate onto the previous
        // draw's.
        gl.glLoadIdentity();
			  
			applyRotAndTransandScaleWithDelta(gl,size.x,size.y,deltaX,deltaY);
			
			if (magnify!=1.f)
				gl.glScalef(magnify,magnify, 1.0f);
			
		  gl.glBindTexture(GL10.GL_TEXTURE_2D, openglTextureName);
			// The texture is already bound, so this frame still draws with it; only later frames
			// see -1.
			if (toBeReseted)
        openglTextureName = -1;
			
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    
	    GL11 gl11 = (GL11)gl;
	    if (useRepeatedTexture)
	    {
	    	// The buffers here were built by setUseRepeatedTexture; verticeToDraw, indices and
	    	// indexBuffer come from the base class.
	    	gl.glVertexPointer(3,GL10.GL_FLOAT, 0, verticeToDraw);
	    	gl.glTexCoordPointer(2,GL10.GL_FLOAT, 0, textureBuffer);
	    	gl.glDrawElements(GL10.GL_TRIANGLES, indices.length,GL10.GL_UNSIGNED_BYTE, indexBuffer);
	    }
	    else
	    {
	    	// While a buffer is bound to GL_ARRAY_BUFFER, the pointer argument is a byte offset
	    	// into it, so 0 means the start of the VBO.
	    	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER	    		        	, VBOVertexBufferIndexShape == -1 ? SceneRenderer.VBOVertexBufferIndex : VBOVertexBufferIndexShape);
	    	gl11.glVertexPointer(3,GL10.GL_FLOAT, 0, 0);
	    	
	    	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER        		        		, VBOTextureBufferIndexShape == -1 ? SceneRenderer.VBOTextureBufferIndex : VBOTextureBufferIndexShape);
	    	gl11.glTexCoordPointer(2,GL10.GL_FLOAT, 0, 0);
	    	
		    gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER    				, SceneRenderer.VBOIndexBufferIndex);
		    gl11.glDrawElements(GL10.GL_TRIANGLE_STRIP     , SceneRenderer.indices.length	, GL11.GL_UNSIGNED_BYTE,0);
		    // Unbinding returns GL to client-memory pointers, which other drawables that pass Java
		    // buffers rely on.
		    gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER,0);  
		    gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER,0); 
	    }
		    
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}		
	
	private static int newTextureID(GL10 gl)
	{
	    int[] temp = new int[1];
	    gl.glGenTextures(1, temp, 0);
	    return temp[0];
	}
	
	/**
	 * Smears the highest set bit into all lower bits and then adds one. Example: 100 becomes 99
	 * (0b1100011), the ORs give 127, and the result is 128. An exact power such as 64 gives 64,
	 * and 0 gives 0.
	 */
	static int roundUpPower2(int x)
	{
	    x = x - 1;
	    x = x | (x >> 1);
	    x = x | (x >> 2);
	    x = x | (x >> 4);
	    x = x | (x >> 8);
	    x = x | (x >>16);
	    return x + 1;
	}
	
	protected int loadGLTextureFromText(GL10 gl, String text,float textSize,Integer color, cpVect size) 
	{
		return loadGLTextureFromText(gl, text, textSize, color, size, useGLUtilsBool, useMipMapBool,useRepeatedTexture,rgbDefault);
	}
	
	/**
	 * Text width rounded up to a power of two, matching the texture width loadGLTextureFromText
	 * would create; for example, a measured 100 px returns 128.
	 */
	protected static int GetTextureTextWidth(String text,float textSize,Integer color)
	{
		int mStrikeWidth 	= 0;
		
		if (textTexturePaint==null)
			return 0;		
		
		textTexturePaint.setTextSize((int)textSize);
		textTexturePaint.setColor(color);
		mStrikeWidth 	= (int)textTexturePaint.measureText(text);
		mStrikeWidth 	= roundUpPower2(mStrikeWidth);
		
		return mStrikeWidth;
	}
	/**
	 * Unrounded measured width in pixels.
	 */
	protected static float GetTextWidth(String text,float textSize,Integer color)
	{
		float mStrikeWidth 	= 0;
		
		if (textTexturePaint==null)
			return 0;		
		
		textTexturePaint.setTextSize((int)textSize);
		textTexturePaint.setColor(color);
		mStrikeWidth 	= textTexturePaint.measureText(text);
		
		return mStrikeWidth;
	}
	
	protected static int loadGLTextureFromText(GL10 gl, String text,float textSize,Integer color, cpVect size, boolean useGLUtils, boolean useMipMap,boolean useRepeated,RGB defaultColor) 
	{		
		// Null and empty text both share the cache entry for a single space.
		if (text==null || text.length()==0)
			text=" ";
		
		if (!textTextureHash.containsKey(text)) 
		{
			int mStrikeWidth 	= 0;
			// For example, textSize 30 gives a bitmap 32 pixels high.
			int mStrikeHeight 	= roundUpPower2((int)textSize);
			
			if (textTexturePaint==null)
			{
				sskkAndroidLog.eLog("PixelRain","*************\nWARNING SHOULD NEVER HAPPEN\n*************");
				textTexturePaint = new Paint();
				textTexturePaint.setTypeface(Typeface.createFromAsset(SceneRenderer.context.getAssets(), "fonts/digital-7.ttf"));
			}
			
			textTexturePaint.setTextSize((int)textSize);
			textTexturePaint.setColor(color);
			mStrikeWidth 	= (int)textTexturePaint.measureText(text);
			mStrikeWidth 	= roundUpPower2(mStrikeWidth);
			
			//Matrices to flip image
			Matrix matrices = new Matrix();
			// The flip is needed because GL texture rows start at the bottom while bitmap rows
			// start at the top.
			matrices.postScale(1.0f, -1.0f);
			
            Bitmap mBitmap = Bitmap.createBitmap(mStrikeWidth, mStrikeHeight, Bitmap.Config.ARGB_4444);
     
            Canvas mCanvas = new Canvas(mBitmap);
            mBitmap.eraseColor(0); 
            // Baseline placement. With textSize 30 and height 32 it is 16 + 15 - 4.5 = 26.5.
            float y= mStrikeHeight/2.0f+textSize/2 - textSize*0.15f;
            // Centres the text horizontally in the power-of-two width.
            mCanvas.drawText(text, (mStrikeWidth-textTexturePaint.measureText(text))/2, y, textTexturePaint);
            
            Bitmap bmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrices, true);
            
            mBitmap.recycle();
            
            // loadGLTextureFromBitmap recycles bmp itself.
            int res = loadGLTextureFromBitmap(gl,bmp,true,useGLUtils, useMipMap, useRepeated,defaultColor);
            
            // The cached size is the padded bitmap size, not the measured text width.
            textTextureHash.put(text,new TextTextureStorage(res,new cpVect(mStrikeWidth, mStrikeHeight)));
            
            mBitmap.recycle();	
		}
		
		// Whether the entry is new or cached, the caller's size vector receives the bitmap
		// dimensions.
		TextTextureStorage tts = textTextureHash.get(text);		
		size.x 	= tts.size.x;
		size.y 	= tts.size.y;
		
		return tts.textureID;
	}

	/**
	 * Uploads one level. The manual path repacks ARGB ints into RGBA bytes; fully transparent
	 * pixels take defaultColor's RGB with alpha 0, so linear filtering at the edges of opaque
	 * areas mixes toward that color.
	 */
	private static void generateTexture(GL10 gl,int width,int height,Bitmap bmp,int level,boolean useGLutils,RGB defaultColor)
	{
		if (!useGLutils)
		{
			int[] pixels = new int[width * height];
			bmp.getPixels(pixels, 0, width, 0, 0,width, height);
			byte [] pixelComponents = new byte[4 * pixels.length];
			int index =0;
			for (int pixel : pixels)
			{
				// The top byte holds alpha. Any value other than 0 keeps the pixel's own RGB, and
				// the signed byte carries the same bits GL reads as unsigned.
				byte alpha = (byte) (pixel >> 24);
				if (alpha==0)
				{
					pixelComponents[index++] = defaultColor.getDefaultR();
					pixelComponents[index++] = defaultColor.getDefaultG();
					pixelComponents[index++] = defaultColor.getDefaultB();
					pixelComponents[index++] = alpha;
				}
				else
				{
					pixelComponents[index++] = (byte) ((pixel >> 16) & 0xff);
					pixelComponents[index++] = (byte) ((pixel >> 8) & 0xff);
					pixelComponents[index++] = (byte) (pixel & 0xff);
					pixelComponents[index++] = alpha;
				}
			}
			// GL_RGBA with GL_UNSIGNED_BYTE reads four bytes per pixel in R, G, B, A order, which
			// matches the packing above.
			ByteBuffer pixelBuffer = ByteBuffer.wrap(pixelComponents);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,GL10.GL_UNSIGNED_BYTE, pixelBuffer);
		}
		else
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bmp, 0);			
	}
	
	/**
	 * Generates a fresh name and binds it first, so the parameter and upload calls apply to it.
	 * Text gets linear filtering with clamped edges; other bitmaps use a mipmap minifier if
	 * requested and repeat wrapping if useRepeated is set.
	 */
	private static int loadGLTextureFromBitmap(GL10 gl,Bitmap bmp,boolean isText,boolean useGLUtils,boolean useMipMap,boolean useRepeated,RGB defaultColor)
	{
		int textures = newTextureID(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures);
		//Define textures params in convenience to size		
         
		if (isText)
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,GL11.GL_COMBINE);
		}	
		else
		{
			if (useMipMap)
			{
    				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR_MIPMAP_NEAREST);
	
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			}
			else
			{
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			}
			
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S, useRepeated ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T, useRepeated ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,GL11.GL_COMBINE);		
		}
        
        //Create Texture in OpenGL
		
		if (useMipMap)
		{
			// Uploads the base level, then halves each side with a floor of 1 until 1x1. Example:
			// 256x64 goes through 128x32, 64x16, 32x8, 16x4, 8x2, 4x1 and 2x1 to 1x1, which is
			// levels 0 to 8.
			int level = 0;
			
			int width  = bmp.getWidth();
			int height = bmp.getHeight();

			// We create the next resampled bitmap here.  Recycle.
			do
			{
				generateTexture(gl,width,height,bmp,level,useGLUtils,defaultColor);
				if(height == 1 && width == 1)
					break;

				width >>=1;
				height>>=1;
				if(width < 1) width = 1;
				if(height< 1) height= 1;
				// Each level is scaled from the previous one, which is then recycled, so this
				// method owns bmp and the caller's bitmap is unusable afterwards.
				Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, width, height, true);
				bmp.recycle();
				bmp	=	bmp2;
				++level;
			}
			while(true);
		}
		else
		{
			generateTexture(gl,bmp.getWidth(),bmp.getHeight(),bmp,0,useGLUtils,defaultColor);
		}
        bmp.recycle();
		return textures;
	}
	
	/**
	 * Returns the ARGB pixels row by row, width times height entries.
	 */
	public static int[] extractPixels(Bitmap src)
	{
		int x=0;int y=0;
		int w=src.getWidth();
		int h=src.getHeight();
		int [] colors = new int[w * h];
		src.getPixels(colors, 0, w, x, y, w, h);
		return colors;
	}
	 
	
	/**
	 * The id must already be cached, because the stored Integer is unboxed.
	 */
	public static int getOpenglNameForDrawableID(int id)
	{
		return textureHash.get(new Integer(id));
	}

	public static int getOpenglNameForDrawableID(String id)
	{
		return textTextureHash.get(id).textureID;
	}
	
	public void resetOpenglNameForDrawableID()
	{
		toBeReseted = true;
	}
	
	/**
	 * Instance shortcut that applies this quad's GLUtils, mipmap, repeat and default-color
	 * settings.
	 */
	protected int loadGLTexture(GL10 gl, Context context, int resource)
	{
		return loadGLTexture(gl,context,resource,useGLUtilsBool,useMipMapBool,useRepeatedTexture,rgbDefault);
	}
	/**
	 * Loads the texture, or reuses the cached one, for idTexture, and clears any pending reset so
	 * draw keeps drawing.
	 */
	public int generateTexture(GL10 gl)
	{
		openglTextureName = loadGLTexture(gl,SceneRenderer.context,idTexture,useGLUtilsBool,useMipMapBool,useRepeatedTexture,rgbDefault);				
	    toBeReseted = false;

		return openglTextureName;
	}

	public int generateTexture(GL10 gl,boolean useGLUtils,boolean useMipMap)
	{
		openglTextureName = loadGLTexture(gl,SceneRenderer.context,idTexture,useGLUtils,useMipMap,useRepeatedTexture,rgbDefault);				
	    toBeReseted = false;

		return openglTextureName;
	}
	
	/**
	 * Resets magnify to 1 before loading. A resource that is already cached still returns its
	 * existing name.
	 */
	public int forceLoadTexture(GL10 gl)
	{
		magnify=1.f;
		return generateTexture(gl,useGLUtilsBool,useMipMapBool);
	}
		
	public int getTextureId()
	{
		return idTexture;
	}
		
	/**
	 * Returns a copy, so callers cannot resize the quad through it.
	 */
	public cpVect getSize()
	{
		return new cpVect(size);
	}	
	public cpVect getObjectSize()
	{
		if (sizeObject==null)
		{
			sizeObject = new cpVect(size);
			sskkAndroidLog.eLog("PixelRain","should have been init before "+size+" "+Integer.toHexString(idTexture));
		}
		
		return new cpVect(sizeObject);
	}
		
	/**
	 * Decodes with inScaled false so the bitmap keeps the file's pixel size at any screen density,
	 * then flips it and uploads it. Only the first call per resource does any work; later calls
	 * return the cached name.
	 */
	protected static int loadGLTexture(GL10 gl, Context context, int resource, boolean useGLUtils, boolean useMipMap,boolean useRepeated,RGB defaultColor) 
	{
		if (! textureHash.containsKey(new Integer (resource)))
		{
			Bitmap bmp;
	
			//Matrices to flip image
			Matrix matrices = new Matrix();
			matrices.postScale(1.0f, -1.0f);
					
			//Read the source bitmap without density scaling
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inScaled = false;      
	        Bitmap temp = BitmapFactory.decodeResource(context.getResources(), resource,opts);		        
	        temp.getPixel(0, 0);
	        		        
	        bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrices, true);		          
	        temp.recycle();
	        
	        Bitmap.Config bitCfg = bmp.getConfig();
	        // getConfig returns null for formats without a public config, so the bitmap is copied
	        // to ARGB_8888 before upload.
	        if (bitCfg==null)
	        {        
	        	sskkAndroidLog.eLog("Bitmap","Invalid bitmpa config "+Integer.toHexString(resource));	        	
	        	bmp = bmp.copy(Bitmap.Config.ARGB_8888,false);
	        }
		    int res = loadGLTextureFromBitmap(gl,bmp,false,useGLUtils,useMipMap,useRepeated,defaultColor);
	        textureHash.put(new Integer (resource), new Integer (res));
		}
	
		return textureHash.get(new Integer (resource));
	}
	
	public void setObjectSize(float x, float y) 
	{
		if (sizeObject==null)
			sizeObject=new cpVect();
		sizeObject.x=x;
		sizeObject.y=y;
	}
	
	public void setObjectSize(cpVect size) 
	{
		setObjectSize(size.x,size.y);
	}

	/**
	 * numDiv is the whole number of times the height fits into the width. Example: 300x64 gives 4,
	 * so u runs from 0 to 4 and the image tiles four times; a ratio below 1 is raised to 1. The
	 * wrap mode is chosen only at first upload, so this must be set before generateTexture.
	 */
	public void setUseRepeatedTexture(boolean useRepeatedTexture,cpVect size)
	{
		this.useRepeatedTexture = useRepeatedTexture;
	    if (useRepeatedTexture)
	    {
		    int numDiv = (int) (size.x / size.y);
		    if (numDiv == 0)
		    	numDiv = 1;
		    
		    float texture[] = { 0.0f,  0.0f, 
		    								   numDiv,  0.0f,
		    					        0.0f,  1.0f, 
		    					        numDiv,  1.0f};
		    textureBuffer 	= 	sskkConverter.floatArrayToFloatBuffer(texture);
			indexBuffer 	=	    sskkConverter.byteArrayToByteBuffer(indices);
			verticeToDraw	= 	sskkConverter.floatArrayToFloatBuffer(vertex);		    
	    }
	}

	public boolean isUseReapeatedTexture() {
		return useRepeatedTexture;
	}

	public int getOpenGLName() {
		return openglTextureName;
	}

	/**
	 * Reads the cache without loading anything and yields -1 when the resource is not cached,
	 * which makes draw skip.
	 */
	public int fetchOpenglName() 
	{
		if (textureHash!=null)
		{
			Integer i = textureHash.get(idTexture);
			openglTextureName=i == null ? -1 : i;
		}		
		
		return openglTextureName;
	}
	
	private void calculateTouchZone()
	{
		if (touchSize!=null)
		{
			left 	= posX-(touchSize.x/2);
			right 	= posX+(touchSize.x/2);
			bottom 	= posY-(touchSize.y/2);
			top 		= posY+(touchSize.y/2);
		}
	}

	/**
	 * Uses strict inequalities, so a point exactly on an edge is not a hit.
	 */
	public boolean isTouched(cpVect position)
	{			
		calculateTouchZone();		
		
		return (position.x>left && position.x<right && position.y>bottom && position.y<top);
	}	
}
