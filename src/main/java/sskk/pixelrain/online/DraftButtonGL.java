/*
 * Draws a button as a multi-state textured quad held in image, built from an array of texture ids,
 * while the inherited button class keeps position and the touch test. Drawing, texture loading and
 * updates go to image when it exists, and changeState picks which of its textures is shown.
 */
package sskk.pixelrain.online;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOWithState;

public class DraftButtonGL extends sskkQuadDrawableVBOButton {

	protected sskkQuadDrawableVBOWithState image;

	protected int state = 0, numStates = 0;

	public DraftButtonGL(int[] idText, cpVect sizeOfQuad) {
		// Only the first id reaches the base button; init hands every id to image and counts them
		// in numStates, so an array of three ids gives three states.
		super(idText[0], sizeOfQuad);
		touchSize = sizeOfQuad;
		init(idText, sizeOfQuad);
	}

	public DraftButtonGL(int[] idText, cpVect sizeOfQuad, cpVect touchSize) {
		super(idText[0], sizeOfQuad);
		this.touchSize = touchSize;
		init(idText, sizeOfQuad);
	}

	/**
	 * This constructor skips init, so image stays null: draw and update do nothing and
	 * forceLoadTexture returns -1.
	 */
	public DraftButtonGL(String[] s, cpVect touchSize) {
		super(s[0], touchSize);
		this.touchSize = touchSize;
	}

	private void init(int[] idText, cpVect sizeOfQuad) {
		numStates = idText.length;
		image = new sskkQuadDrawableVBOWithState(idText, sizeOfQuad);
	}

	@Override
	public void draw(GL10 gl) {
		if (image != null) {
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
