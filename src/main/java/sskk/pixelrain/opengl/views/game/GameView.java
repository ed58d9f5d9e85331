package sskk.pixelrain.opengl.views.game;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.XML.leveldata.Level;
import sskk.pixelrain.XML.leveldata.LevelData;
import sskk.pixelrain.XML.leveldata.LevelInterface;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.AppSettings;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectFingerDrop;
import sskk.pixelrain.game.levels.gameobjects.Treasure;
import sskk.pixelrain.network.OnlineLevelInformation;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.TextureHandler;
import sskk.pixelrain.sound.SoundPlayer;
import sskk.pixelrain.stat.Stats;

/**
 * The in-game screen and controller: the side bar, the chipmunk play area and the pause overlay.
 * Geometry is in game units (800x480, origin bottom-left). Level loads, touches and the physics
 * part of draw are serialised on GameView.class, because levels are loaded from the UI, online and
 * streamer threads while draw runs on the GL thread.
 */
public class GameView {
	/** Frames per second the level delays (given in seconds) are counted with */
	private static final int FRAMES_PER_SECOND = 60;

	// Set before any class reads them in a static initialiser; SceneRenderer sets the same values.
	private static float left = 0;
	private static float bottom = 0;
	private static float right = 800;
	private static float top = 480;

	public static LevelData levelData = null;
	public static ChipmunkWrapper chipmunk = null;
	public static List<Treasure> animation = null;
	/** -1 when no result is recorded, otherwise frames left before the result view; stays 0 once fired */
	public static volatile int triggerViewChange = -1;
	/** set by ChipmunkView.dropFingerDrop, added to chipmunk by the next draw */
	public static volatile GameObjectFingerDrop fingerToDrop = null;
	public static cpVect shadowOffset = new cpVect(4, 4);
	public static int countOfNbFramesPublic = 0;
	public static Random random = new Random();

	private static volatile boolean paused = false;
	private static LevelInterface currentLevel = null;
	/** 1 normal, 2 slow time, 3 slug mode: the physics runs speedMode times slower */
	private static int speedMode = 1;
	/** countdowns in frames, -1 when idle; the level delays are in seconds of game time */
	private static int triggerSkyDrop = -1;
	private static int triggerWin = -1;
	private static boolean skyDropDone = false;
	private static boolean fingerDropActive = false;
	private static boolean touchStartedInSideBar = false;

	public static float getWidth() { return right - left; }
	public static float getHeight() { return top - bottom; }
	public static float getLeft() { return left; }
	public static float getBottom() { return bottom; }
	public static float getRight() { return right; }
	public static float getTop() { return top; }
	public static void setRight(float r) { right = r; }
	public static void setTop(float t) { top = t; }

	/**
	 * Scissor in game units, mapped to window pixels through SceneRenderer's letterbox. Before the
	 * first onSurfaceChanged the units are passed through unchanged.
	 */
	public static void scissor(GL10 gl, int x, int y, int w, int h) {
		if (SceneRenderer.newWidth == 0 || SceneRenderer.newHeight == 0) {
			gl.glScissor(x, y, w, h);
			return;
		}
		float sx = SceneRenderer.newWidth / getWidth();
		float sy = SceneRenderer.newHeight / getHeight();
		gl.glScissor(SceneRenderer.deltaX + (int) Math.floor(x * sx), SceneRenderer.deltaY + (int) Math.floor(y * sy),
				(int) Math.ceil(w * sx), (int) Math.ceil(h * sy));
	}

	/**
	 * View pixels (origin top-left) to game units (origin bottom-left). Touches in a letterbox bar
	 * fall outside 0..800 x 0..480.
	 */
	public static cpVect convertTouchToWorld(float x, float y) {
		if (SceneRenderer.newWidth == 0 || SceneRenderer.newHeight == 0) {
			return new cpVect(x, y);
		}
		return new cpVect((x - SceneRenderer.deltaX) * getWidth() / SceneRenderer.newWidth,
				(SceneRenderer.nativeScreenResoltionH - y - SceneRenderer.deltaY) * getHeight() / SceneRenderer.newHeight);
	}

	/**
	 * Runs on every surface creation. The current level is kept, so a rebuilt surface resumes it.
	 */
	public static void generateLevel(float sideBarThickness) {
		if (chipmunk == null) {
			chipmunk = new ChipmunkWrapper();
		}
		SideBar.generateSideBar(sideBarThickness);
		// reads the side bar thickness
		ChipmunkView.generateChipmunkView();
		if (animation == null) {
			animation = new ArrayList<Treasure>();
		}
	}

	public static void generateTexture(GL10 gl) {
		TextureHandler.loadAllGamePieces(gl);
		ChipmunkView.generateTextures(gl);
		SideBar.generateTextures(gl);
	}

	public static void draw(GL10 gl) {
		// GameObject draws once per value, so this runs on paused frames too
		countOfNbFramesPublic++;
		synchronized (GameView.class) {
			if (!paused && levelData != null) {
				if (fingerToDrop != null) {
					fingerToDrop.addObjectToChipmunk();
					SoundPlayer.playDrop();
					ChipmunkView.clearFingerDrop();
					fingerToDrop = null;
				}
				// a frame simulates 1/60 s divided by the speed mode
				chipmunk.update(countOfNbFramesPublic, speedMode);
				if (triggerSkyDrop != -1 && --triggerSkyDrop <= 0) {
					triggerSkyDrop = -1;
					skyDropDone = true;
					ChipmunkView.executeSkyDrop();
					triggerWin = levelData.afterSkyDropDelay * FRAMES_PER_SECOND * speedMode;
				}
				if (triggerWin != -1 && --triggerWin <= 0) {
					triggerWin = -1;
					if (triggerViewChange == -1) {
						levelWon();
					}
				}
				if (triggerViewChange > 0 && --triggerViewChange == 0) {
					if (isLevelDraft()) {
						GameHandler.changeView(ViewEnum.DRAFT);
					} else if (isLevelOnline()) {
						GameHandler.changeView(ViewEnum.RATING);
					} else {
						GameHandler.changeView(ViewEnum.LEVEL_END);
					}
				}
			}
			if (levelData != null) {
				ChipmunkView.draw(gl);
			}
			// by index: GameHandler.lost adds to it during the physics step
			for (int i = 0; i < animation.size(); i++) {
				animation.get(i).drawTreasureAnimation(gl);
			}
			SideBar.draw(gl);
			// SideBar leaves the scissor on its scroll column
			scissor(gl, 0, 0, (int) getWidth(), (int) getHeight());
			if (paused) {
				PauseViewGL.draw(gl);
			}
		}
	}

	/**
	 * The treasures survived the sky drop. A first win of an offline level raises the group
	 * progress and earns coins, plus the group bonus when it finishes the group for the first time.
	 */
	private static void levelWon() {
		Enumeration<Integer> e = sskkWhitePages2.getKeys();
		while (e.hasMoreElements()) {
			GameObject go = sskkWhitePages2.getGameObjectForID(e.nextElement());
			// registered once per shape
			if (go instanceof Treasure && !animation.contains(go)) {
				((Treasure) go).changeState(1);
				animation.add((Treasure) go);
			}
		}
		boolean firstWin = false;
		boolean groupBonus = false;
		if (currentLevel instanceof Level) {
			int n = currentLevel.getNumLevelDisplay();
			firstWin = n > GamePreferences.getGroupProgress(LevelsViewGL.groupName);
			if (firstWin) {
				GamePreferences.updateGroupProgress(LevelsViewGL.groupName, n);
				// read before getNext raises the main progress at the end of the group
				int mainProgress = GamePreferences.getMainProgress();
				groupBonus = LevelsViewGL.getNext(currentLevel) == null && mainProgress < LevelsViewGL.groupNumber;
				if (AppSettings.EnableCoins) {
					int credits = GamePreferences.addGameCredit(GamePreferences.COUNT_CREDITS_EARNED_PER_LEVEL_UNLOCKED
							+ (groupBonus ? GamePreferences.COUNT_CREDITS_EARNED_PER_GROUP : 0));
					GroupsViewGL.SetCommonLabelCountCreditToDisplay(credits);
				}
				LevelsViewGL.checkLockedAndCheckedStatus();
			}
			Stats.notifyCompletedLevel(LevelsViewGL.groupName, ((Level) currentLevel).getLevelNumber());
		}
		GameHandler.won(firstWin && AppSettings.EnableCoins, groupBonus);
	}

	public static void touchDown(cpVect p) {
		if (paused) {
			PauseViewGL.touchDown(p);
			return;
		}
		synchronized (GameView.class) {
			touchStartedInSideBar = p.x < SideBar.getThickness();
			if (touchStartedInSideBar) {
				SideBar.touchDown(p);
				SideBar.touchEnteredSlideBar(p);
			}
		}
	}

	/**
	 * Scrolls the side bar, or drags the selected block out of it into the play area as the finger
	 * drop.
	 */
	public static void touchMove(cpVect p) {
		if (paused) {
			PauseViewGL.touchMove(p);
			return;
		}
		synchronized (GameView.class) {
			float thickness = SideBar.getThickness();
			if (!fingerDropActive && p.x >= thickness && SideBar.getCurrentSelected() != null) {
				GameObject go = SideBar.getCurrentSelected();
				ChipmunkView.setFingerDrop(go);
				ChipmunkWrapper.spaceSetFingerDrop(go.getBody(), go.getShape());
				SideBar.activateSlide(true);
				fingerDropActive = true;
			}
			if (fingerDropActive) {
				// body x is in chipmunk space, which starts at the side bar edge
				ChipmunkView.moveFingerDrop(new cpVect(p.x - thickness, p.y));
			} else if (p.x < thickness && touchStartedInSideBar) {
				SideBar.touchMove(p);
			}
		}
	}

	public static void touchEnded(cpVect p) {
		if (paused) {
			PauseViewGL.touchEnded(p);
			return;
		}
		synchronized (GameView.class) {
			if (fingerDropActive) {
				fingerDropActive = false;
				if (p.x >= SideBar.getThickness()) {
					ChipmunkView.dropFingerDrop();
					// before SideBar.touchEnded unselects it
					if (fingerToDrop != null && fingerToDrop == ChipmunkView.fingerDrop) {
						SideBar.removeCurrentSelected();
					}
				} else {
					ChipmunkView.cancelFingerDrop();
				}
				ChipmunkWrapper.spaceRemoveFingerDrop();
			}
			touchStartedInSideBar = false;
			// opens the pause view when the menu button was tapped
			SideBar.touchEnded();
			SideBar.activateSlide(true);
			SideBar.calculateIdealPositions();
		}
	}

	public static void touchCanceled(cpVect p) {
		if (paused) {
			PauseViewGL.touchCanceled();
			return;
		}
		synchronized (GameView.class) {
			cancelFingerDrop();
			touchStartedInSideBar = false;
			SideBar.touchCanceled();
			SideBar.unselectObject();
			SideBar.activateSlide(true);
		}
	}

	private static void cancelFingerDrop() {
		if (fingerDropActive) {
			fingerDropActive = false;
			ChipmunkView.cancelFingerDrop();
			ChipmunkWrapper.spaceRemoveFingerDrop();
			SideBar.unselectObject();
		}
	}

	public static void gamePaused(boolean p) {
		synchronized (GameView.class) {
			paused = p;
			if (p) {
				cancelFingerDrop();
			}
		}
	}

	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Loads the level for play without changing the view; the callers switch to GAME.
	 */
	public static void setLevelData(LevelInterface level) {
		loadLevel(level, 0, 1);
	}

	/**
	 * Builds the level from a fresh parse, since generateLevel appends to a LevelData and the sky
	 * drop empties it.
	 */
	private static void loadLevel(LevelInterface level, int extraBlocks, int newSpeedMode) {
		synchronized (GameView.class) {
			resetAllTriggers();
			skyDropDone = false;
			animation = new ArrayList<Treasure>();
			fingerToDrop = null;
			fingerDropActive = false;
			speedMode = newSpeedMode;
			currentLevel = level;
			try {
				level.openLevel();
			} catch (Exception e) {
				sskkAndroidLog.eLog("PixelRain", "could not open the level " + level.getLevelRawNameFile(), e);
			}
			LevelData ld = level.getLevelData();
			if (ld == null) {
				ld = new LevelData();
			}
			// an empty level shows a "Misformed Level" text
			ld.checkValidity();
			if (chipmunk == null) {
				chipmunk = new ChipmunkWrapper();
			}
			levelData = ld;
			ld.generateLevel(chipmunk, extraBlocks);
			SideBar.setLevelData(ld);
			ChipmunkView.setLevelData(ld);
			// a level without blocks to place goes straight to the sky drop countdown
			SideBar.checkIfSkyDropConditions();
		}
	}

	public static LevelInterface getCurrentLevel() {
		return currentLevel;
	}

	/** drafts are online levels too */
	public static boolean isLevelOnline() {
		return currentLevel instanceof OnlineLevelInformation;
	}

	public static boolean isLevelDraft() {
		return isLevelOnline() && ((OnlineLevelInformation) currentLevel).isDraft();
	}

	public static void restartLevel() {
		restartLevel(0, 1);
	}

	public static void restartLevel(int speedMode) {
		restartLevel(0, speedMode);
	}

	/**
	 * Restarts the current level with extraBlocks random blocks added to the side bar, at
	 * speedMode (1 normal, 2 slow time, 3 slug mode), and switches to the game.
	 */
	public static void restartLevel(int extraBlocks, int speedMode) {
		loadLevel(currentLevel, extraBlocks, speedMode);
		SideBar.calculateIdealPositions();
		SideBar.checkIfSkyDropConditions();
		GameHandler.changeView(ViewEnum.GAME);
	}

	/**
	 * Plays the next level of the group; past the last one the groups are shown, where the next
	 * group is now open. Online levels go back to the quick start.
	 */
	public static void loadNext() {
		if (currentLevel instanceof Level) {
			LevelInterface next = LevelsViewGL.getNext(currentLevel);
			if (next != null) {
				loadLevel(next, 0, 1);
				SideBar.calculateIdealPositions();
				GameHandler.changeView(ViewEnum.GAME);
			} else {
				GameHandler.changeView(ViewEnum.GROUPS);
			}
		} else {
			GameHandler.changeView(ViewEnum.QUICKSTART);
		}
	}

	/**
	 * Only offline levels have a next one. At the end of a group LevelsViewGL.getNext raises the
	 * main progress, which opens the next group.
	 */
	public static boolean hasNextLevel() {
		return currentLevel instanceof Level && LevelsViewGL.getNext(currentLevel) != null;
	}

	/**
	 * Marks the current level skipped, opens the next one and charges the skip price. The caller
	 * has checked the balance.
	 */
	public static void skipCurrentLevel() {
		if (currentLevel instanceof Level) {
			int n = currentLevel.getNumLevelDisplay();
			// loads the masks, without which setLevelSkipped writes nothing
			GamePreferences.getLevelSkipped(LevelsViewGL.groupNumber, n);
			GamePreferences.setLevelSkipped(LevelsViewGL.groupNumber, n, true);
			GamePreferences.updateGroupProgress(LevelsViewGL.groupName, n);
			if (AppSettings.EnableCoins) {
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(
						GamePreferences.addGameCredit(-GamePreferences.COUNT_CREDITS_REQUIRED_TO_SKIP_A_LEVEL));
			}
			LevelsViewGL.checkLockedAndCheckedStatus();
		}
	}

	/** An offline level not passed yet and not skipped already */
	public static boolean CanSkipTheCurrentLevel() {
		if (!(currentLevel instanceof Level)) {
			return false;
		}
		int n = currentLevel.getNumLevelDisplay();
		return GamePreferences.getGroupProgress(LevelsViewGL.groupName) < n
				&& !GamePreferences.getLevelSkipped(LevelsViewGL.groupNumber, n);
	}

	public static void resetAllTriggers() {
		triggerViewChange = -1;
		triggerSkyDrop = -1;
		triggerWin = -1;
	}

	public static void triggerChangeViewAfter(int frames) {
		triggerViewChange = frames;
	}

	/**
	 * Arms the sky drop after the level's delay once the side bar is empty. Called again on resume
	 * and after restarts, so it does nothing once armed, done, or after a result.
	 */
	public static void triggerSkyDropAfter() {
		synchronized (GameView.class) {
			if (triggerSkyDrop == -1 && !skyDropDone && triggerViewChange == -1) {
				triggerSkyDrop = (int) SideBar.afterFingerDropDelay * FRAMES_PER_SECOND * speedMode;
			}
		}
	}
}
