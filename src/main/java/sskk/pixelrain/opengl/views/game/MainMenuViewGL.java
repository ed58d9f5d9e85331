/*
 * Runs the title screen as static state: generateMainMenu loads the main level data once and
 * builds the quads, draw renders the background and the muted-sound cross each frame, and
 * touchEnded handles the buttons. appear and disappear start a fade-and-grow animation that draw
 * advances one step per frame. When a disappear animation finishes, draw hands control to the view
 * stored in target. generateMainMenu must have run before draw, since draw uses frame, play and
 * cross directly.
 */
package sskk.pixelrain.opengl.views.game;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Color;
import android.widget.Toast;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.levelmain.LevelMain;
import sskk.pixelrain.XML.levelmain.LevelMainOpener;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.dialog.AbstractDialogCreator;
import sskk.pixelrain.dialog.DialogInformation;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;
import sskk.pixelrain.sound.SoundPlayer;

public class MainMenuViewGL {
	private static final float SCALE_FACTOR = 0.2f;
	private static final int NB_FRAME_ANIMATION_DURATION = 10;

	/**
	 * Height and width of the reserved ad area in GL units, set in generateMainMenu and used only
	 * by the layout in generateTextureObject.
	 */
	private static float adsHeightInGL;
	private static float adsWidthsInGL;

	private static sskkQuadDrawableVBO frame = null;
	private static sskkQuadDrawableVBO cross = null;

	private static sskkQuadDrawableVBOButton play = null;
	private static sskkQuadDrawableVBOButton sound = null;
	private static sskkQuadDrawableVBOButton credits = null;
	private static sskkQuadDrawableVBOButton crossHardButton = null;
	private static sskkQuadDrawableVBOButton roundHardButton = null;

	private static LevelMain lm = null;

	/**
	 * While true, draw advances divResult, scales and fades the quads, and counts
	 * animationProgress down.
	 */
	private static boolean animation = false;
	/**
	 * 1 while appearing, -1 while disappearing, 0 when idle; draw only tests for 1, so both -1 and
	 * 0 end in a view change.
	 */
	private static int animationStateAppear = 0;
	private static int animationProgress = 0;
	/**
	 * divResult eases toward this value: 1 means shown at base size and position, 0 means faded
	 * out.
	 */
	private static float divResultTarget = 1;
	private static float divResult = divResultTarget;
	/**
	 * View that draw switches to when a disappear animation ends; touchEnded sets it to GROUPS and
	 * appear resets it to MAIN.
	 */
	private static ViewEnum target = ViewEnum.MAIN;

	public static void generateMainMenu() {
		adsHeightInGL = 50;
		adsWidthsInGL = 320;

		// Main level data is opened only once; a failure is logged and lm stays null, so the next
		// call tries again.
		if (lm == null) {
			try {
				lm = LevelMainOpener.openMainLevel();
				GroupsViewGL.setGroups(lm.getLevelGroups());
			} catch (Exception e) {
				sskkAndroidLog.eLog("PixelRain", "error while loading main level");
			}
		}
		generateTextureObject();
	}

	public static void draw(GL10 gl) {
		// Read before drawMain because the end of the animation resets animationStateAppear, and
		// this decides whether to change view.
		boolean appearState = (animationStateAppear == 1);
		if (animation) {
			// Closes 2/10 of the remaining gap each frame; disappearing from 1 gives 0.8, 0.64,
			// 0.512 and so on. The animation lasts 11 frames (animationProgress runs from 10 to
			// -1), so it stops near 0.086 rather than 0.
			divResult += 2 * ((divResultTarget - divResult) / NB_FRAME_ANIMATION_DURATION);
			gl.glPushMatrix();
			// At divResult 0.8 the factor is 1 + 0.2 * 0.2 = 1.04, so the quads grow as they fade.
			play.increaseSize(1 + SCALE_FACTOR * (1 - divResult));
			frame.increaseSize(1 + SCALE_FACTOR * (1 - divResult));
			// The cross drifts from (106, 160) toward (46, 140) as divResult falls; at 0.8 it sits
			// at (94, 156).
			cross.update(106 - 60 * (1 - divResult), 160 - 20 * (1 - divResult));
			cross.increaseSize(1 + SCALE_FACTOR * (1 - divResult));

			// fade with the animation progress
			gl.glColor4f(1, 1, 1, divResult);
		}

		drawMain(gl);

		if (animation) {
			// Restores opaque white so later drawing is not tinted by the fade.
			gl.glColor4f(1, 1, 1, 1);

			gl.glPopMatrix();
			animationProgress--;
			if (animationProgress < 0) {
				animationStateAppear = 0;
				animation = false;
				if (!appearState) {
					GameHandler.changeView(target);
				}
			}
		}
	}

	public static void resetCrossPositionOnResume() {
		divResultTarget = 1;
		if (cross != null) {
			// (106, 160) is where draw puts the cross when divResult is 1, so this undoes any
			// offset left by an animation.
			cross.update(106, 160);
		}
	}

	public static void appear() {
		animationStateAppear = 1;
		divResultTarget = 1;
		animation = true;
		animationProgress = NB_FRAME_ANIMATION_DURATION;
		target = ViewEnum.MAIN;
	}

	public static void disappear() {
		animationStateAppear = -1;
		divResultTarget = 0;
		animation = true;
		animationProgress = NB_FRAME_ANIMATION_DURATION;
	}

	private static void drawMain(GL10 gl) {
		frame.draw(gl);
		// The cross is drawn over the sound button only when sound is fully off, which marks the
		// muted state.
		if (cross != null && SoundPlayer.shouldPlaySound() == SoundPlayer.PLAYSOUND_FALSE) {
			cross.draw(gl);
		}
	}

	public static void generateTextures(GL10 gl) {
		generateSharedTextures(gl);

		// Any running fade stops where it is, and the view change a disappear would have made does
		// not happen.
		animation = false;
	}

	private static void generateSharedTextures(GL10 gl) {
		if (frame != null) {
			frame.forceLoadTexture(gl);
		}
		if (cross != null) {
			cross.forceLoadTexture(gl);
		}
	}

	private static void generateTextureObject() {
		
		// Height left over once the ad strip is removed; play is centred horizontally at one third
		// of this, raised by the ad height.
		float h = GameView.getHeight() - adsHeightInGL;

		// Each quad is created only while null, so later calls keep existing objects and their
		// positions.
		if (frame == null) {
			frame = new sskkQuadDrawableVBO(R.drawable.title_back, new cpVect(1, 1));
			frame.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBackground;
			frame.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexBackground;
			frame.update(GameView.getWidth() / 2f, GameView.getHeight() / 2f);
		}

		if (play == null) {
			play = new sskkQuadDrawableVBOButton(-1, new cpVect(512, 128), new cpVect(312, 128));
			play.update(GameView.getWidth() / 2f, 1 * h / 3 + adsHeightInGL);
		}

		float buttonSize = 128;
		float hardButtonSize = 95;
		float padding = 20;

		// Buttons shrink if two buttons plus padding and the ad width do not fit. With a width of
		// 480, 2 * 148 + 320 = 616 exceeds it, so buttonSize becomes (480 - 320) / 2 - 20 = 60.
		if ((2 * (buttonSize + padding)) + adsWidthsInGL > GameView.getWidth()) {
			buttonSize = ((GameView.getWidth() - adsWidthsInGL) / 2) - padding;
		}
		if (sound == null) {
			sound = new sskkQuadDrawableVBOButton(-1, new cpVect(buttonSize, buttonSize));
			sound.update(106, 160);
		}

		if (cross == null) {
			cross = new sskkQuadDrawableVBO(R.drawable.x, new cpVect(buttonSize, buttonSize));
			cross.update(106, 160);
		}

		if (crossHardButton == null) {
			crossHardButton = new sskkQuadDrawableVBOButton(R.drawable.limit, new cpVect(hardButtonSize, hardButtonSize));
			crossHardButton.update(77, 50);
		}

		if (roundHardButton == null) {
			roundHardButton = new sskkQuadDrawableVBOButton(R.drawable.limit, new cpVect(hardButtonSize, hardButtonSize));
			roundHardButton.update(720, 50);
		}

		if (credits == null) {
			credits = new sskkQuadDrawableVBOButton(-1, new cpVect(buttonSize, buttonSize));
			credits.update(736, 246);
		}

	}

	static sskkQuadDrawableVBOText loadingText;

	public static void touchEnded(cpVect position) {
		try {
			// Play and both hard buttons all lead to the level groups.
			if ((play != null && play.isTouched(position)) || (crossHardButton != null && crossHardButton.isTouched(position))
					|| (roundHardButton != null && roundHardButton.isTouched(position))) {
				SoundPlayer.playButtonPressed();
				sskkAndroidLog.eLog("PixelRain", "touched play");
				target = ViewEnum.GROUPS;
				// A fade already running is not restarted; only target changes.
				if (!animation) {
					disappear();
				}
			} else if (credits != null && credits.isTouched(position)) {
				SoundPlayer.playButtonPressed();
				sskkAndroidLog.eLog("PixelRain", "touched credit");
				displayCredits();
			} else if (sound != null && sound.isTouched(position)) {
				// On a faulty sound driver, sound is forced off instead of toggled.
				if (PixelRainActivity.isSoundDriverBuggy()) {
					SoundPlayer.setPlaySound(SoundPlayer.PLAYSOUND_FALSE);
					displaySoundDeactivated();
				} else {
					SoundPlayer.toogleSound();
					// The new sound mode is saved to preferences before the music is started or
					// stopped to match it.
					GamePreferences.UpdateSoundActivated(SoundPlayer.shouldPlaySound());
					if (SoundPlayer.shouldPlaySound() == SoundPlayer.PLAYSOUND_TRUE) {
						if (PixelRainActivity.isSoundBuggy()) {
							displaySoundWarning();
						}
						SoundPlayer.playMusic();
					} else if (SoundPlayer.shouldPlaySound() == SoundPlayer.PLAYSOUND_SFX_ONLY) {
						SoundPlayer.stopMusic();
						if (PixelRainActivity.isSoundBuggy()) {
							displaySoundWarning();
						}
					} else if (SoundPlayer.shouldPlaySound() == SoundPlayer.PLAYSOUND_FALSE) {
						SoundPlayer.stopMusic();
					}
				}
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog("PixelRain", "Exception in touchEnded", e);
		}
	}

	private static void displaySoundWarning() {
		PixelRainActivity.toastIndependantFromThread(sskk.pixelrain.framework.R.string.warning_sound, Toast.LENGTH_LONG);
	}

	private static void displaySoundDeactivated() {
		PixelRainActivity.toastIndependantFromThread(sskk.pixelrain.framework.R.string.sound_deactivated, Toast.LENGTH_SHORT);
	}

	private static void displayCredits() {
		// The dialog is built and shown on the UI thread, because touchEnded can run on another
		// thread.
		PixelRainActivity.staticThis.runOnUiThread(new Runnable() {
			public void run() {

				AbstractDialogCreator dialogInfo = new DialogInformation(PixelRainActivity.staticThis).createDialog();
				dialogInfo.showDialog();
			}
		});

	}

	public static void preLoadSomeStuff(GL10 gl) {
		// Unlike generateTextureObject, this always replaces frame.
		frame = new sskkQuadDrawableVBO(R.drawable.title_back, new cpVect(1, 1));
		frame.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBackground;
		frame.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexBackground;
		frame.update(GameView.getWidth() / 2f, GameView.getHeight() / 2f);
	}

	/**
	 * Requires preLoadSomeStuff first. It builds a new loading caption, loads its texture and
	 * draws it on every call.
	 */
	public static void displayThePreLoadedStuff(GL10 gl) {
		frame.draw(gl);
		loadingText = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.progressdialog_loading), 80, new Integer(Color.BLACK));
		loadingText.update(GameView.getWidth() / 2f + 10, GameView.getHeight() / 2f + 20);
		loadingText.forceLoadTexture(gl);
		loadingText.draw(gl);
	}

}
