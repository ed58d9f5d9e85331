/*
 * Extends GLSurfaceView to keep the SceneRenderer passed to setRenderer and, once one is kept, to
 * forward every touch event to GameHandler. The lifecycle and surface callbacks each write log
 * lines through sskkAndroidLog and then hand off to the superclass, whose render-thread handling
 * they rely on.
 */
package sskk.pixelrain.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.game.GameHandler;

public class GLSurfaceViewChipmunk extends GLSurfaceView {

	public GLSurfaceViewChipmunk(Context context) {
		super(context);
	}
	
	public GLSurfaceViewChipmunk(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SceneRenderer sceneRenderer = null;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Touches that arrive before a SceneRenderer is set are dropped, yet still consumed by the
		// true return below.
		if (sceneRenderer != null)
		{
			GameHandler.onTouchEvent(event);
		}
		
	    return true;
	}
	
	@Override
    public void setRenderer(Renderer renderer)  
	{
		// Other renderer types are still installed, but sceneRenderer stays null and touch input
		// is ignored.
		if (renderer instanceof SceneRenderer)
		{
			sceneRenderer = (SceneRenderer)renderer;
		}
        // GLSurfaceView allows setRenderer only once per view and starts its render thread here.
        super.setRenderer(renderer);
    } 

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		sskkAndroidLog.dLog("applicationInOut", this + " protected void onSizeChanged(int w, int h, int oldw, int oldh) {");
		sskkAndroidLog.eLog("GLLOG", "GLSurfaceView = onSizeChanged()");
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void onPause()
	{
		sskkAndroidLog.dLog("applicationInOut", this + " public void onPause() {");
		sskkAndroidLog.eLog("GLLOG", "GLSurfaceView = onPause()");
		// super.onPause is what pauses the GL render thread; the logging does not replace it.
		super.onPause();
	}

	public void onResume()
	{
		sskkAndroidLog.dLog("applicationInOut", this + " public void onResume() {");
		sskkAndroidLog.eLog("GLLOG", "GLSurfaceView = onResume()");
		super.onResume();
	}
	
	public void surfaceCreated(SurfaceHolder holder) 
	{
		sskkAndroidLog.dLog("applicationInOut", this + " public void surfaceCreated(SurfaceHolder holder) {");
		sskkAndroidLog.eLog("GLLOG", "GLSurfaceView = surfaceCreated()");
		// Each surface callback must reach the superclass, which creates, resizes or tears down
		// the GL surface for the render thread.
		super.surfaceCreated(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		sskkAndroidLog.eLog("applicationInOut", this + " public void surfaceDestroyed(SurfaceHolder holder) {");
		sskkAndroidLog.eLog("GLLOG", "surfaceDestroyed = surfaceDestroyed()");
		super.surfaceDestroyed(holder);
	}

	
	@Override
	protected void onDetachedFromWindow() 
	{
		sskkAndroidLog.dLog("applicationInOut", this + " protected void onDetachedFromWindow() {");
		super.onDetachedFromWindow();
	}


	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
	{
		sskkAndroidLog.dLog("applicationInOut", this + " public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {");
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	protected void onAttachedToWindow() 
	{
		sskkAndroidLog.dLog("applicationInOut", this + " protected void onAttachedToWindow() {");
		super.onAttachedToWindow();
	}
}
