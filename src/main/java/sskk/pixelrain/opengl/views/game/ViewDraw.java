/*
 * Contract for views that render themselves through a GL10 handle.
 */
package sskk.pixelrain.opengl.views.game;

import javax.microedition.khronos.opengles.GL10;

public interface ViewDraw {
	public void draw (GL10 gl);
}
