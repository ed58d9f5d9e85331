/*
 * Draws a two-texture button whose picture follows the login state on every frame, using the login
 * and logout drawables in that order. The inherited button keeps position and touch handling,
 * while image does the drawing; draw asks Login for the state and swaps the texture before each
 * draw.
 */
package sskk.pixelrain.online;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.network.Login;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOWithState;

public class LoginButtonGL extends sskkQuadDrawableVBOButton {

	protected sskkQuadDrawableVBOWithState image;

	protected int state = 0, numStates = 0;

	public LoginButtonGL(cpVect sizeOfQuad) {
		super(R.drawable.login, sizeOfQuad);
		touchSize = sizeOfQuad;
		init(new int[] { R.drawable.login, R.drawable.logout }, sizeOfQuad);
	}

	public LoginButtonGL(cpVect sizeOfQuad, cpVect touchSize) {
		super(R.drawable.login, sizeOfQuad);
		this.touchSize = touchSize;
		init(new int[] { R.drawable.login, R.drawable.logout }, sizeOfQuad);
	}

	/**
	 * Skips init, so image stays null and draw, update and forceLoadTexture do nothing.
	 */
	public LoginButtonGL(String[] s, cpVect touchSize) {
		super(s[0], touchSize);
		this.touchSize = touchSize;
	}

	private void init(int[] idText, cpVect sizeOfQuad) {
		numStates = idText.length;
		image = new sskkQuadDrawableVBOWithState(idText, sizeOfQuad);
		sskkAndroidLog.eLog("PixelRain", "num state " + numStates + " " + idText);
	}

	@Override
	public void draw(GL10 gl) {
		// Read on every frame, so the texture follows login changes without any other call: logged
		// in selects index 0, the login drawable, otherwise index 1, the logout one. A texture
		// picked with changeState lasts only until this next draw.
		boolean isLoggedIn = Login.isLoggedIn();

		if (image != null) {
			if (isLoggedIn)
				image.changeTexture(0);
			else
				image.changeTexture(1);

			image.draw(gl);
		}
	}

	@Override
	public int forceLoadTexture(GL10 gl) {
		return image != null ? image.forceLoadTexture(gl) : -1;
	}

	@Override
	public void update(float posX, float posY) {
		if (image != null) {
			image.update(posX, posY);
		}
		super.update(posX, posY);
	}

	public void changeState(int state) {
		image.changeTexture(state);
	}

	@Override
	public boolean isTouched(cpVect position) {
		return super.isTouched(position);
	}

}
