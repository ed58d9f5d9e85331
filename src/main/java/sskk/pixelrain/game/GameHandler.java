/*
 * Acts as the static hub between the Android activity and the OpenGL views: it keeps the current
 * ViewEnum, sends each frame's draw and each touch to the view class that matches it, and turns
 * back, menu, win and loss events into view changes. generateGameHandler builds every view's data;
 * setting firstDraw then runs a three-frame warm-up in draw (preload, texture part 1, texture part
 * 2) before normal rendering. All state is static, so every caller shares a single current view
 * and background.
 */
package sskk.pixelrain.game;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.leveldata.LevelData;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.levels.gameobjects.Treasure;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.AnimationWrapper;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOWithState;
import sskk.pixelrain.opengl.views.game.CreditsViewGL;
import sskk.pixelrain.opengl.views.game.DraftViewGL;
import sskk.pixelrain.opengl.views.game.FinishedViewGL;
import sskk.pixelrain.opengl.views.game.GameView;
import sskk.pixelrain.opengl.views.game.GroupsViewGL;
import sskk.pixelrain.opengl.views.game.LevelsViewGL;
import sskk.pixelrain.opengl.views.game.MainMenuViewGL;
import sskk.pixelrain.opengl.views.game.PauseViewGL;
import sskk.pixelrain.opengl.views.game.QuickStartGL;
import sskk.pixelrain.opengl.views.game.RatingViewGL;
import sskk.pixelrain.sound.SoundPlayer;

/**
 * 
 * HIGH LEVEL function calls from the GUI
 * 
 */
public class GameHandler {

	/**
	 * PAUSE is never stored here: changeView rewrites it to GAME and pauses GameView instead, so
	 * draw and touch dispatch have no PAUSE branch.
	 */
	private static ViewEnum currentView = ViewEnum.MAIN;

	private static sskkQuadDrawableVBOWithState background;
	private static sskkQuadDrawableVBO touchTexture;

	public static boolean once = true;
	public static boolean continu = true;

	/**
	 * Set on touch down or move and cleared on up or cancel; draw shows the touch marker only
	 * while it is true.
	 */
	private static boolean touchingScreen = false;

	/**
	 * Only one of these three flags is true at a time, so each frame advances the warm-up by one
	 * step.
	 */
	public static boolean firstDraw = false;
	private static boolean secondDraw = false;
	private static boolean thirdDraw = false;

	/**
	 * Kept separately so the chosen background can be reapplied after the background object is
	 * rebuilt or its textures are force-loaded.
	 */
	private static int backgroundIndex = 0;

	/**
	 * Runs its checks against the old currentView before replacing it, so leaving RATING still
	 * calls rate() and QuickStart learns whether it was entered from GROUPS.
	 */
	public static void changeView(ViewEnum newView) {
		if (currentView == ViewEnum.RATING) {
			RatingViewGL.rate();
		}

		SoundPlayer.changeView(newView);

		if (newView == ViewEnum.QUICKSTART) {
			QuickStartGL.onEntry(currentView == ViewEnum.GROUPS);
		}

		if (newView == ViewEnum.RATING) {
			RatingViewGL.onEntry();
		}

		if (newView == ViewEnum.GROUPS || newView == ViewEnum.MAIN
				|| newView == ViewEnum.CREDIT) {
			changeBackground(0);
		}

		if (newView == ViewEnum.GROUPS) {
			//every time we enter we refresh the locked and checked status
			GroupsViewGL.checkLockedAndCheckedStatus();
		}

		if (newView == ViewEnum.MAIN && currentView != ViewEnum.MAIN) {
			MainMenuViewGL.appear();
		}

		if (newView == ViewEnum.LEVEL_END) {
			FinishedViewGL.onEntry();
		}

		/**
		 * Toggles the wakeLock according to the current ViewEnum
		 */
		Message msgWakeLock = PixelRainActivity.handlerWakeLock.obtainMessage();
		Bundle bundleWakeLock = new Bundle();
		if (newView == ViewEnum.GAME) {
			gamePaused(false);
			bundleWakeLock.putInt("wakelocknew", 6);
		} else {
			if (newView == ViewEnum.PAUSE) {
				PauseViewGL.onEntry();
				gamePaused(true);
				// The wake-lock value 1 is still sent, because it is chosen in this else branch
				// before the rewrite to GAME.
				newView = ViewEnum.GAME;
			}
			bundleWakeLock.putInt("wakelocknew", 1);
		}
		msgWakeLock.setData(bundleWakeLock);
		PixelRainActivity.handlerWakeLock.sendMessage(msgWakeLock);

		// Assigned only after every check that needs the previous view, such as the MAIN appear()
		// test.
		currentView = newView;

		if (currentView == ViewEnum.LEVEL_END) {
			LevelData.clearChipmunk();
		}
	}

	public static ViewEnum getCurrentView() {
		return currentView;
	}

	/**
	 * Works out the diagonal in inches from pixels and dpi. For example, 480x800 at 240 dpi gives
	 * 2 by 3.33 inches, about 3.89 inches, so the 256-unit marker is used; only diagonals above 6
	 * inches get 128. If no metrics are read, the 3.5 default applies.
	 */
	private static void generateTextureObject() {
		int[] texArray = { R.drawable.share_back_img_1_512,
				R.drawable.share_back_img_2_512, R.drawable.share_back_img_3_512 };
		background = new sskkQuadDrawableVBOWithState(texArray, new cpVect(1, 1));
		background.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBackground;
		background.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexBackground;
		background.update(GameView.getWidth() / 2, GameView.getHeight() / 2);

		double screenSizeInch = 3.5;
		DisplayMetrics metrics = new DisplayMetrics();
		PixelRainActivity.staticThis.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		if (metrics != null) {
			double sizeX = (double) metrics.widthPixels / metrics.xdpi;
			double sizeY = (double) metrics.heightPixels / metrics.ydpi;
			screenSizeInch = Math.sqrt(sizeX * sizeX + sizeY * sizeY);
			sskkAndroidLog.dLog("Calculated screen size (inches): " + screenSizeInch);
		}
		// bigger screens get a smaller touch marker
		if (screenSizeInch > 6) {
			touchTexture = new sskkQuadDrawableVBO(R.drawable.tap, new cpVect(128,
					128));
		} else {
			touchTexture = new sskkQuadDrawableVBO(R.drawable.tap, new cpVect(256,
					256));
		}
		// The marker waits at (-200, -200) until the first touch moves it.
		touchTexture.update(-200, -200);
	}

	private static void gamePaused(boolean paused) {
		GameView.gamePaused(paused);
	}

	/**
	 * The scissor box is reset to the full view every frame, so clipping set by one view cannot
	 * carry into the next frame.
	 */
	public static void draw(GL10 gl) {
		GameView.scissor(gl, 0, 0, (int) GameView.getWidth(), (int) GameView.getHeight());

		if (firstDraw) {
			//preload things before the first real draw
			firstDraw = false;
			preLoadSomeStuff(gl);
			secondDraw = true;//what will be next time
		} else if (secondDraw) {
			secondDraw = false;
			forceLoadTexturesPART1(gl);
			thirdDraw = true;
		} else if (thirdDraw) {
			thirdDraw = false;
			forceLoadTexturesPART2(gl);
		} else {
			// The credits view does its own full drawing, so the shared background is skipped
			// there.
			if (currentView != ViewEnum.CREDIT) {
				drawBackground(gl);
			}
			if (currentView == ViewEnum.GAME) {
				GameView.draw(gl);
			} else if (currentView == ViewEnum.MAIN) {
				MainMenuViewGL.draw(gl);
			} else if (currentView == ViewEnum.CREDIT) {
				CreditsViewGL.draw(gl);
			} else if (currentView == ViewEnum.GROUPS) {
				GroupsViewGL.draw(gl);
			} else if (currentView == ViewEnum.LEVELS) {
				LevelsViewGL.draw(gl);
			} else if (currentView == ViewEnum.LEVEL_END) {
				FinishedViewGL.draw(gl);
			} else if (currentView == ViewEnum.QUICKSTART) {
				QuickStartGL.drawQuickStart(gl);
			} else if (currentView == ViewEnum.RATING) {
				RatingViewGL.drawRating(gl);
			} else if (currentView == ViewEnum.DRAFT) {
				DraftViewGL.drawDraft(gl);
			}

			// The marker is drawn last at 35% alpha, so it lies over the view; the color is then
			// reset so that the next frame is not tinted.
			if (touchingScreen) {
				gl.glColor4f(1.0f, 1.0f, 1.0f, 0.35f);
				touchTexture.draw(gl);
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
	}

	/**
	 * Blending is off while the background is drawn and turned back on for the views drawn over
	 * it.
	 */
	private static void drawBackground(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);
		background.draw(gl);
		gl.glEnable(GL10.GL_BLEND);
	}

	/**
	 * Called to have all the level data generated, so we don't need to test
	 * for existence of the spaces after
	 */
	public static void generateGameHandler() {
		GameView.generateLevel(120);
		generateTextureObject();
		PauseViewGL.generatePause();
		MainMenuViewGL.generateMainMenu();
		CreditsViewGL.generateCredits();
		GroupsViewGL.generateGroupsView();
		LevelsViewGL.generateLevels();
		FinishedViewGL.generateFinished();
		QuickStartGL.generateQuickStart();
		RatingViewGL.generateRating();
		DraftViewGL.generateDraft();
		AnimationWrapper.generateAnimationWrapper();
		GamePreferences.CheckGamePreferences();
	}

	/**
	 * Called on the second draw, loads the first half of the textures
	 * 
	 * @param gl
	 */
	public static void forceLoadTexturesPART1(GL10 gl) {
		/**
		 * Draw the full screen background to remove the black flash
		 */
		if (background != null) {
			// Drawing the background before the texture loads below keeps the screen from showing
			// black during the long upload.
			background.draw(gl);
		}
		//then change the actual texture
		background.changeTexture(backgroundIndex);

		/**
		 * To display right away semi realtime stuff like the touch
		 */
		MainMenuViewGL.displayThePreLoadedStuff(gl);

		// The textures are split across two frames so that neither frame holds up the GL thread
		// for too long.
		touchTexture.forceLoadTexture(gl);
		GameView.generateTexture(gl);
		AnimationWrapper.generateTexture(gl);

		PauseViewGL.generateTextures(gl);
		MainMenuViewGL.generateTextures(gl);
		CreditsViewGL.generateTextures(gl);
	}

	public static void forceLoadTexturesPART2(GL10 gl) {
		//then change the actual texture
		background.changeTexture(backgroundIndex);
		
		LevelsViewGL.generateTextures(gl);
		GroupsViewGL.generateTextures(gl);
		FinishedViewGL.generateTextures(gl);
		QuickStartGL.generateTextures(gl);
		RatingViewGL.generateTextures(gl);
		DraftViewGL.generateTextures(gl);
	}

	/**
	 * Change the index of the background
	 * @param num
	 */
	public static void changeBackground(int num) {
		// The index is stored even while background is null, so the later loading steps can apply
		// it once the object exists.
		backgroundIndex = num;
		if(background != null) {
			background.changeTexture(num);
		}
	}

	/**
	 * Will preload all the stuff before the activity is shown
	 * 
	 * @param gl
	 */
	public static void preLoadSomeStuff(GL10 gl) {
		// Rebuilds the background inside the GL frame, replacing the object from
		// generateTextureObject, and uploads its texture at once so it can be drawn in this same
		// frame.
		int[] texArray = { R.drawable.share_back_img_1_512,
				R.drawable.share_back_img_2_512, R.drawable.share_back_img_3_512 };
		background = new sskkQuadDrawableVBOWithState(texArray, new cpVect(1, 1));
		background.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBackground;
		background.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexBackground;
		background.update(GameView.getWidth() / 2, GameView.getHeight() / 2);
		background.forceLoadTexture(gl);
		// before using the background for real we need to do a first draw so
		// we don't have a black screen for a long time
		// hacky but it works
		background.draw(gl);
		MainMenuViewGL.preLoadSomeStuff(gl);
		MainMenuViewGL.displayThePreLoadedStuff(gl);
	}

	/**
	 * The marker follows every event, but menu views react only to ACTION_UP, while the game also
	 * gets down, move and cancel. Any action value outside these four only moves the marker.
	 */
	public static void onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();

		cpVect touchLocation = GameView.convertTouchToWorld(x, y);
		if (touchTexture != null) {
			touchTexture.update(touchLocation.x, touchLocation.y);
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			SoundPlayer.playTouch();
			touchingScreen = true;
			if (currentView == ViewEnum.GAME) {
				GameView.touchDown(touchLocation);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			touchingScreen = false;
			if (currentView == ViewEnum.GAME) {
				GameView.touchCanceled(touchLocation);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			try {
				touchingScreen = true;
				// A move is passed on only if its integer pixel position changed. For example,
				// moving from x 10.2 to 10.7 is dropped because both truncate to 10.
				if (currentView == ViewEnum.GAME
						&& (previousX != (int) x || previousY != (int) y)) {
					GameView.touchMove(touchLocation);
				}
			} catch (Exception e) {
				// ignored, a failing move is skipped
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			touchingScreen = false;
			if (currentView == ViewEnum.GAME) {
				GameView.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.MAIN) {
				MainMenuViewGL.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.CREDIT) {
				CreditsViewGL.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.GROUPS) {
				GroupsViewGL.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.LEVELS) {
				LevelsViewGL.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.LEVEL_END) {
				FinishedViewGL.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.QUICKSTART) {
				QuickStartGL.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.RATING) {
				RatingViewGL.touchEnded(touchLocation);
			} else if (currentView == ViewEnum.DRAFT) {
				DraftViewGL.touchEnded(touchLocation);
			}
		}
		// Updated for every action, so a down followed by a move at the same pixel is not
		// forwarded as a move.
		previousX = (int) x;
		previousY = (int) y;
	}
	static int previousX = -1;
	static int previousY = -1;

	/**
	 * Called when the back button is pressed
	 * 
	 * @return True if the back button should be trigger, false otherwise
	 */
	public static boolean backTouchPressed() {
		// Back exits the app only from MAIN. A running game goes to PAUSE, and a paused one leaves
		// for QUICKSTART if the level is online or LEVELS if not.
		if (currentView == ViewEnum.GAME) {
			if (GameView.isPaused()) {
				if (GameView.isLevelOnline()) {
					changeView(ViewEnum.QUICKSTART);
				} else {
					changeView(ViewEnum.LEVELS);
				}
			} else {
				changeView(ViewEnum.PAUSE);
			}
		} else if (currentView == ViewEnum.LEVELS) {
			changeView(ViewEnum.GROUPS);
		} else if (currentView == ViewEnum.GROUPS) {
			changeView(ViewEnum.MAIN);
		} else if (currentView == ViewEnum.CREDIT) {
			changeView(ViewEnum.MAIN);
		} else if (currentView == ViewEnum.MAIN) {
			//only time when we can exit
			return true;
		} else if (currentView == ViewEnum.LEVEL_END) {
			changeView(ViewEnum.LEVELS);
		} else if (currentView == ViewEnum.QUICKSTART) {
			changeView(ViewEnum.GROUPS);
		} else if (currentView == ViewEnum.RATING) {
			changeView(ViewEnum.QUICKSTART);
		} else if (currentView == ViewEnum.DRAFT) {
			changeView(ViewEnum.QUICKSTART);
		}
		return false;
	}

	public static void searchTouchPressed() {

	}

	/**
	 * The menu button got pressed
	 * 
	 * @return True if we should bring up the Menu, false otherwise
	 */
	public static boolean menuTouchPressed() {
		// Returns false in every case. A running game is paused, and a second press while paused,
		// or a press in any other view, goes to MAIN.
		if (currentView == ViewEnum.GAME) {
			if (GameView.isPaused()) {
				changeView(ViewEnum.MAIN);
			} else {
				changeView(ViewEnum.PAUSE);
			}
		} else {
			changeView(ViewEnum.MAIN);
		}
		return false;
	}

	public static void won(boolean rising, boolean specialBonus) {
		// Acts only while triggerViewChange is -1. endOfLevelStuff then schedules the view change,
		// so one level end is not handled twice.
		if (GameView.triggerViewChange == -1) {
			SoundPlayer.playGong();
			if (GameView.isLevelDraft()) {
				DraftViewGL.didWin(true);
			} else if (GameView.isLevelOnline()) {
				RatingViewGL.didWin(true);
			}
			FinishedViewGL.won(rising, specialBonus);
			endOfLevelStuff();
		}
	}

	public static void lost(Treasure t) {
		if (GameView.triggerViewChange == -1) {
			if (GameView.isLevelDraft()) {
				DraftViewGL.didWin(false);
			} else if (GameView.isLevelOnline()) {
				RatingViewGL.didWin(false);
			}
			boolean canSkip = GameView.CanSkipTheCurrentLevel();
			FinishedViewGL.lost(canSkip);
			endOfLevelStuff();
		}

		// Runs outside the guard, so each lost treasure still gets its animation and sound unless
		// the finished view is in its winning state.
		if (t != null) {
			if (!FinishedViewGL.isWinning()) {
				t.changeState(2);
				if (GameView.animation == null) {
					// The animation list is created on first use, because GameView may not have
					// one yet.
					GameView.animation = new ArrayList<>();
				}
				SoundPlayer.playBoom();
				GameView.animation.add(t);
			}
		}

	}

	/**
	 * Things that will happen when the animation starts
	 */
	private static void endOfLevelStuff() {
		// Resets the game triggers before scheduling the delayed change to the end view, so the
		// level-end animation can play first.
		GameView.resetAllTriggers();
		GameView.triggerChangeViewAfter(60);
	}

}
