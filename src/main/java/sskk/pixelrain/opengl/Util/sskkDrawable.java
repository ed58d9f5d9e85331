/*
 * Base for shapes drawn with OpenGL ES 1.x. It holds a position, a body angle, a local offset with
 * its own angle, and an RGB color. Subclasses implement draw and call one of the applyRotAndTrans
 * helpers, which turn the stored state into model-view transforms. The update and updateAngle
 * overloads store that state, and the helpers read the angle only in degrees, not rotX/rotY. The
 * color comes from a static HSV choice that randomlyAlterColor sets for every instance;
 * applyRadomColor then converts it for one instance.
 */
package sskk.pixelrain.opengl.Util;

import android.graphics.Color;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;

public abstract class sskkDrawable {
	
	/**
	 * Each row is hue in degrees, saturation and value, the layout Color.HSVToColor takes.
	 */
	private static float[][] hsvTab = {
		{0,   0,     0.24f},
		{286, 0.75f, 0.35f},
		{359, 0.67f, 0.36f},
		{136, 0.65f, 0.20f},
		{238, 0.71f, 0.41f}
	};
	/**
	 * Shared by all instances; randomlyAlterColor makes it refer to one row of hsvTab instead of
	 * holding its own values.
	 */
	private static float [] hsv = new float[3];
	
	
	protected float posX = 0.0f;
	protected float posY = 0.0f;
	protected float rotX = 1.0f;
	protected float rotY = 0.0f;
	protected float offsetX = 0.0f;
	protected float offsetY = 0.0f;
	protected float deltaX = 0.0f;
	protected float deltaY = 0.0f;
	
	public float r = 1.0f;
	public float g = 1.0f;
	public float b = 1.0f;
	
	/**
	 * Product of the three channels, recomputed on every setRGB.
	 */
	public float rgb = 1.0f;
	protected float adegrees = 0.0f;
	protected float aradian = 0.0f;
	
	protected float aoffsetdegrees = 0.0f;
	protected float aoffsetradian = 0.0f;

	protected Buffer verticeToDraw = null;
	/**
	 * Two triangles, 0-1-3 and 0-3-2, cover the quad in vertex.
	 */
	protected byte[] indices = {0, 1, 3, 0, 3, 2};
	protected Buffer indexBuffer = null;
	
	
	/**
	 * Unit square centered on the origin, x, y, z per corner: bottom-left, bottom-right, top-left,
	 * top-right.
	 */
	protected float [] vertex = {  -0.5f, -0.5f, 0.0f,
								   0.5f, -0.5f, 0.0f,
		                           -0.5f,  0.5f, 0.0f,  
		                           0.5f, 0.5f, 0.0f };
	
	
	/**
	 * A channel is stored only if below 1.0, so 1.0 or more keeps the old value; from r=0.5,
	 * setRGB(1,1,1) leaves r at 0.5 and rgb at 0.5*g*b.
	 */
	public void setRGB(float r, float g, float b){
		if(r < 1.0f)
			this.r = r;
		if(g < 1.0f)
			this.g = g;
		if(b < 1.0f)
			this.b = b;
		this.rgb = this.r * this.g * this.b;
	}
	
	public static void randomlyAlterColor(){
		// Math.random()*1000 truncates to 0..999, and modulo the five rows gives an index 0..4.
		hsv = hsvTab[((int) (Math.random() * 1000) % hsvTab.length)];
	}
	
	public void applyRadomColor(){
		int color = Color.HSVToColor(hsv);
		// Division by 255 maps channels into 0..1; a channel of exactly 255 becomes 1.0 and setRGB
		// skips it.
		setRGB(Color.red(color)/255.0f, Color.green(color)/255.0f, Color.blue(color)/255.0f );
	}
	
	public void setDelta(float dx, float dy){
		deltaX = dx;
		deltaY = dy;
	}
	
	public float getDeltaX(){
		return deltaX;
	}
	
	public float getDeltaY(){
		return deltaY;
	}
	
	public void setOffset(float offsetX, float offsetY){
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	
	public void update(float posX, float posY, float rotX, float rotY){
		this.posX = posX;
		this.posY = posY;
		this.rotX = rotX;
		this.rotY = rotY;
	}

	public void update(float posX, float posY, float angle){
		this.posX = posX;
		this.posY = posY;
		// Radians to degrees for glRotatef, e.g. 3.1415927/2 gives 90; rotX and rotY are left
		// unchanged here.
		this.adegrees = 180*angle/3.1415927f;
		this.aradian = angle;
	}
	
	public void update(float posX, float posY){
		this.posX = posX;
		this.posY = posY;
	}
	
	public void updateAngle(cpVect rot){ 
		rotX = rot.x;
		rotY = rot.y;
	}
	
	public void updateAngle(float rotX, float rotY){
		this.rotX = rotX;
		this.rotY = rotY;
	}
	
	public void updateAngle(float angle){
		this.adegrees = 180*angle/3.1415927f;
		this.aradian = angle;
		// Keeps the direction vector in step with the angle, unlike the three-argument update.
		this.rotX = (float)Math.cos(angle);
		this.rotY = (float)Math.sin(angle);
	}
	
	public void updateOffsetAngleRadians(float angle){
		this.aoffsetdegrees = 180*angle/3.1415927f;
		this.aoffsetradian = angle;
	}
	
	public void updateOffsetAngleDegrees(float angle){
		this.aoffsetdegrees = angle;
		this.aoffsetradian = 3.1415927f*angle/180;
	}
	
	public float getPositionY(){
		return posY;
	}
	
	public float getPositionX(){
		return posX;
	}
	
	public void setPositionY(float py){
		posY = py;
	}

	public abstract void draw(GL10 gl);
	
	public void destroyed(int refIndex){
		
	}
	
	/**
	 * Each call post-multiplies the matrix, so the shape is turned by the offset angle, moved by
	 * the offset, then turned by the body angle and placed at the position; the offset therefore
	 * rotates with the body. Zero checks skip calls that would change nothing.
	 */
	protected void applyRotAndTrans(GL10 gl){
	
		gl.glTranslatef(this.posX, this.posY, 0.0f);
		
		if(adegrees != 0 )
			gl.glRotatef(adegrees, 0, 0, 1);
		
		if(offsetX != 0.0f || offsetY != 0.0f ){
			gl.glTranslatef(this.offsetX, this.offsetY, 0.0f);
		}
		
		if(aoffsetdegrees != 0  )
			gl.glRotatef(aoffsetdegrees, 0, 0, 1);
		
	}
	
	
	protected void applyRotAndTransWithDelta(GL10 gl, float deltaX, float deltaY){
		
		// The delta comes from the parameters, not the deltaX/deltaY fields.
		gl.glTranslatef(this.posX + deltaX, this.posY + deltaY, 0.0f);
		
		if(adegrees != 0 )
			gl.glRotatef(adegrees, 0, 0, 1);
		
		if(offsetX != 0.0f || offsetY != 0.0f ){
			gl.glTranslatef(this.offsetX, this.offsetY, 0.0f);
		}
		
		if(aoffsetdegrees != 0  )
			gl.glRotatef(aoffsetdegrees, 0, 0, 1);
		
	}
	
	protected void applyRotAndTransandScaleWithDelta(GL10 gl, float scaleX, float scaleY, float deltaX, float deltaY){
		gl.glTranslatef(this.posX + deltaX, this.posY + deltaY, 0.0f);
		
		if(adegrees != 0 )
			gl.glRotatef(adegrees, 0, 0, 1);
		
		if(offsetX != 0.0f || offsetY != 0.0f ){
			gl.glTranslatef(this.offsetX, this.offsetY, 0.0f);
		}
		
		if(aoffsetdegrees != 0  )
			gl.glRotatef(aoffsetdegrees, 0, 0, 1);
		
		// Issued last, so the scale acts on the shape before any rotation or translation.
		if(scaleX != 1.0f || scaleY != 1.0f  ){
			gl.glScalef(scaleX,  scaleY, 1.0f);
		}
		
	}
	
	
	protected void applyRotAndTransandScale(GL10 gl, float scaleX, float scaleY){
	
		gl.glTranslatef(this.posX, this.posY, 0.0f);
	
		if(adegrees != 0 )
			gl.glRotatef(adegrees, 0, 0, 1);
		
		if(offsetX != 0.0f || offsetY != 0.0f ){
			gl.glTranslatef(this.offsetX, this.offsetY, 0.0f);
		}
		
		if(aoffsetdegrees != 0  )
			gl.glRotatef(aoffsetdegrees, 0, 0, 1);
		
		
		if(scaleX != 1.0f || scaleY != 1.0f  ){
			gl.glScalef(scaleX,  scaleY, 1.0f);
		}
	
	}
	
	public static void showBufferData(FloatBuffer buf){
		String str = "";
		str += "Show buffer data:\n";
		while(buf.hasRemaining())
			str += buf.get() + " ";
		// Reading starts at the current position and ends with position 0, whatever it was before.
		buf.position(0);
		
		sskkAndroidLog.eLog("PixelRain", str);
	}
	
	public static void showBufferProperties(Buffer buf){
		sskkAndroidLog.eLog("PixelRain", "Buffer Properties: \n  capacity=" + buf.capacity() + " limit=" + buf.limit()  + " position=" + buf.position());
	}
	
	@Override
	public String toString(){
		String str = "\nsskkDrawable";
		str += "\nposX" + this.posX;
		str += "\nposY" + this.posY;
		str += "\nrotX" + this.rotX;
		str += "\nrotY" + this.rotY;
		str += "\noffsetX" + this.offsetX;
		str += "\noffsetY" + this.offsetY;
		
		str += "\n" + super.toString();
		return str;
	}
	
	public void setOffset(cpVect offset){
		this.offsetX = offset.x;
		this.offsetY = offset.y;
	}
}
