/*
 * Level container that also draws the level's display number over its button. The number text is
 * built in generateTextureObject, so drawing, loading or resetting before that call fails on a
 * null numVBO.
 */
package sskk.pixelrain.opengl.views.game;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.XML.leveldata.Level;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;

public class MenuItemsContainerLevelsGL extends MenuItemsContainerGL {
	private int num = 0;
	private sskkQuadDrawableVBOText numVBO;
	
	public MenuItemsContainerLevelsGL(Object levelOrGroup, int num){
		super(levelOrGroup);
		// Also stores the display number on the Level.
		if(levelOrGroup instanceof Level){
			((Level)levelOrGroup).setNumLevelDisplay(num);
		}
		this.num = num;
	}
	
	
	@Override
	public void onDraw(GL10 gl) {
		super.onDraw(gl);
		numVBO.draw(gl);
	}
	
	@Override
	public void onDrawSkipped(GL10 gl) {
		super.onDrawSkipped(gl);
		numVBO.draw(gl);
	}

	@Override
	public void generateTextureObject(cpVect size, float posX, float posY) {
		super.generateTextureObject(size, posX, posY);
		// Text height equals the button height. It is placed 2.5 units left of and 5 units above
		// the button position.
		numVBO = new sskkQuadDrawableVBOText(num + "", size.y, new Integer(0xff7b9a6b));
		numVBO.update(posX-2.5f, 5+posY);
	}
	
	@Override
	public void resetOpenglNameForDrawableID() {
		super.resetOpenglNameForDrawableID();
		numVBO.resetOpenglNameForDrawableID();
	}
	
	@Override
	public void forceLoadTexture(GL10 gl) {
		super.forceLoadTexture(gl);
		numVBO.forceLoadTexture(gl);
	}
}
