/*
 * Wraps one Level or LevelGroup together with the button quads that show it in a menu grid.
 * generateTextureObject builds the quads from the wrapped type and must run before the texture,
 * position and reset methods, which use item directly. isTouched turns a tap into an action: a
 * group opens its level list and changes the background, and a level is handed to GameView.
 */
package sskk.pixelrain.opengl.views.game;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.leveldata.Level;
import sskk.pixelrain.XML.levelgroup.LevelGroup;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButtonWithCaption;

public abstract class MenuItemsContainerGL {

	private Object levelOrGroup = null;
	private sskkQuadDrawableVBOButton item = null;
	/**
	 * Only created for a Level; it is a second button at the same spot that uses the skipped-level
	 * image.
	 */
	private sskkQuadDrawableVBOButton itemSkipped = null;

	public MenuItemsContainerGL(Object levelOrGroup) {
		this.levelOrGroup = levelOrGroup;
	}

	public boolean hasBeenLoaded() {
		return item != null;
	}

	public void onDraw(GL10 gl) {
		if (item != null) {
			item.draw(gl);
		}
	}

	public void onDrawSkipped(GL10 gl) {
		if (itemSkipped != null) {
			itemSkipped.draw(gl);
		}
	}

	public void drawTitleOnly(GL10 gl) {
		if (item != null && levelOrGroup instanceof LevelGroup) {
			((sskkQuadDrawableVBOButtonWithCaption) item).drawOnlyCaption(gl);
		}
	}

	public void forceLoadTexture(GL10 gl) {
		item.forceLoadTexture(gl);
		if (itemSkipped != null) {
			itemSkipped.forceLoadTexture(gl);
		}
	}

	public Object getLevelOrGroup() {
		return levelOrGroup;
	}

	/**
	 * levelOrGroup must be a LevelGroup or a Level; the final update relies on item being set by one
	 * of the branches.
	 */
	public void generateTextureObject(cpVect size, float posX, float posY) {
		if (levelOrGroup instanceof LevelGroup) {
			item = new sskkQuadDrawableVBOButtonWithCaption(((LevelGroup) levelOrGroup).getLevelGroupImageName(),
					((LevelGroup) levelOrGroup).getName(), size);
			item.setSize(size);
		} else if (levelOrGroup instanceof Level) {
			cpVect sizeTouch = new cpVect(size);
			// The image is drawn at 72 x 72, while a copy of size sets the touch area.
			item = new sskkQuadDrawableVBOButton(R.drawable.level_bt, new cpVect(72, 72), sizeTouch);

			cpVect sizeTouchSkipped = new cpVect(size);
			itemSkipped = new sskkQuadDrawableVBOButton(R.drawable.level_bt_skipped, new cpVect(72, 72), sizeTouchSkipped);
			itemSkipped.update(posX, posY);
		}
		item.update(posX, posY);
	}

	public boolean isTouched(cpVect position) {
		boolean touched = false;
		if (item != null && item.isTouched(position)) {
			if (levelOrGroup instanceof LevelGroup) {
				LevelGroup tempGroup = (LevelGroup) levelOrGroup;
				try {
					// Group 3 is never opened, but the touch still counts and returns true.
					if (tempGroup.getLevelGroupNumber() != 3) { // level group 3 is not opened
						tempGroup.openLevelGroup();
						LevelsViewGL.setLevels(tempGroup);
						// Background indexes start at 0, so group 2 selects background 1.
						GameHandler.changeBackground(tempGroup.getLevelGroupNumber() - 1);
					}
				} catch (Exception e) {
					sskkAndroidLog.eLog("PixelRain", "error while loading level list from group " + tempGroup.getLevelGroupRawNameFile());
					e.printStackTrace();
				}
			} else if (levelOrGroup instanceof Level) {
				GameView.setLevelData((Level) levelOrGroup);
			}
			// Also true when opening the group threw an exception, so the touch is consumed either
			// way.
			touched = true;
		}
		return touched;
	}

	public void resetOpenglNameForDrawableID() {
		item.resetOpenglNameForDrawableID();
	}

	public boolean isChecked() {
		if (levelOrGroup instanceof Level) {
			return ((Level) levelOrGroup).isChecked();
		} else if (levelOrGroup instanceof LevelGroup) {
			return ((LevelGroup) levelOrGroup).isChecked();
		} else {
			return false;
		}
	}

	public boolean isLocked() {
		if (levelOrGroup instanceof Level) {
			return ((Level) levelOrGroup).isLocked();
		} else if (levelOrGroup instanceof LevelGroup) {
			return ((LevelGroup) levelOrGroup).isLocked();
		} else {
			return false;
		}
	}

	public float getPositionX() {
		return item.getPositionX();
	}

	public float getPositionY() {
		return item.getPositionY();
	}

}
