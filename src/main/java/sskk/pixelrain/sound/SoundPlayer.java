/*
 * Plays the game's effects and menu music through SoundManager, with one SoundContainer per effect
 * and a three-state mode. init must run first, because it sets up SoundManager and loads every
 * effect into the pool. changeView is called with each new screen: it pauses, resumes or stops
 * effects according to the new and previous screen, plays the losing sound after a lost level, and
 * plays music only on menu screens. The mode gates both paths: effects play unless it is
 * PLAYSOUND_FALSE, and music plays only at PLAYSOUND_TRUE.
 */
package sskk.pixelrain.sound;

import android.content.Context;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.opengl.views.game.FinishedViewGL;
import sskk.pixelrain.opengl.views.game.RatingViewGL;

/**
 * 
 *         The class is in charge of reproducing the sounds. Use SoundContainer to change parameter like left
 *         or right speaker output.
 */
public class SoundPlayer {
	
	/**
	 * Sound modes: FALSE is silent, SFX_ONLY plays effects without music, and TRUE plays both.
	 */
	public static final int PLAYSOUND_FALSE = 0;
	public static final int PLAYSOUND_SFX_ONLY = 1;
	public static final int PLAYSOUND_TRUE = 2;

	/**
	 * Scale for the quieter effects: gong, lost and fall play at 0.2, and drop at 0.3 × 0.2 =
	 * 0.06.
	 */
	static final float chiptuneVolume = 0.2f;
	private static SoundContainer touch = new SoundContainer(R.raw.electric_tap);
	private static SoundContainer gong = new SoundContainer(R.raw.win);
	private static SoundContainer lost = new SoundContainer(R.raw.lose);
	private static SoundContainer fall = new SoundContainer(R.raw.crystal_fall);
	private static SoundContainer boom = new SoundContainer(R.raw.mboom);
	private static SoundContainer drop = new SoundContainer(R.raw.electric_put_stereo4);
	private static SoundContainer collision = new SoundContainer(R.raw.mtouch);
	public static ViewEnum previousView = ViewEnum.MAIN;

	/**
	 * Starts silent, so nothing plays until setPlaySound or toogleSound changes the mode.
	 */
	private static int playSound = PLAYSOUND_FALSE;

	/** Singleton, recovering soundManager and load the resources
	 * @param context */
	public static void init(Context context) {
		SoundManager.getInstance();
		SoundManager.initSounds(context);
		loadSounds();
	}

	public static void loadSounds() {
		// Load in sounds from Raw
		collision.setVolume(1f);
		SoundManager.loadSound(collision);
		SoundManager.loadSound(drop);
		SoundManager.loadSound(boom);
		SoundManager.loadSound(touch);
		SoundManager.loadSound(gong);
		SoundManager.loadSound(lost);
		SoundManager.loadSound(fall);
		// Volumes are read only at play time, so setting them after loading still takes effect;
		// the collision volume set above is overwritten on every playCollision or
		// playButtonPressed call.
		touch.setVolume(0.1f);
		gong.setVolume(1f * chiptuneVolume);
		lost.setVolume(1f * chiptuneVolume);
		fall.setVolume(1f * chiptuneVolume);
		drop.setVolume(0.3f * chiptuneVolume);
	}

	public static void cleanup() {
		SoundManager.cleanup();
		stopMusic();
		if (SoundManager.music != null) {
			SoundManager.music.release();
		}
	}

	/**
	 * The isPlaying test keeps repeated menu changes from restarting the track. If the player
	 * throws, it is rebuilt but not started.
	 */
	public static void playMusic() {
		if (SoundManager.music != null && (shouldPlaySound() == PLAYSOUND_TRUE)) {
			try {
				if (!SoundManager.music.isPlaying()) {
					SoundManager.music.start();
				}
			} catch (Exception e) {
				resetMusicPlayer();
			}
		}
	}

	public static void stopMusic() {
		if (SoundManager.music != null) {
			try {
				if (SoundManager.music.isPlaying()) {
					SoundManager.music.pause();
				}
			} catch (Exception e) {
				resetMusicPlayer();
			}
		}
	}

	/**
	 * The player is released and rebuilt from the same resource with looping and 0.3 volume, even
	 * when release itself throws.
	 */
	private static void resetMusicPlayer() {
		if (SoundManager.music != null) {
			try {
				SoundManager.music.release();
			} catch (Exception e) {
				sskkAndroidLog.eLog("Music manager", "Could not release the music player!", e);
				// Hey, we tried...
			}
		}
		SoundManager.initMusic();
	}
	
	public static void playCollision(float force){
		// Volume is min(|force| × 0.2, 0.2). For example, a force of -0.5 gives 0.1 and plays,
		// 0.04 gives 0.008 and is skipped by the 0.01 floor, and 3 is capped at 0.2.
		collision.setVolume(Math.min(Math.abs(force) * .2f, .2f));
		if(collision.getVolume()>0.01f){
			SoundManager.playSound(collision);
		}
	}
	
	public static void playButtonPressed(){
		collision.setVolume(0.1f);
		SoundManager.playSound(collision);
	}

	public static void playTouch() {
	}

	/**
	 * Any running fall stream is stopped first, so the gong does not overlap it; playFall and
	 * playBoom do the same.
	 */
	public static void playGong() {
		SoundManager.stopSound(fall);
		SoundManager.playSound(gong);
	}

	public static void playLost() {
		SoundManager.playSound(lost);
	}

	public static void playFall() {
		SoundManager.stopSound(fall);
		SoundManager.playSound(fall);
	}

	public static void playDrop() {
		SoundManager.playSound(drop);
	}

	public static void playBoom() {
		SoundManager.stopSound(fall);
		SoundManager.playSound(boom);
	}

	/**
	 * Acts on drop, boom, fall, gong and lost; touch and collision streams are left as they are.
	 */
	public static void pauseAll() {
		SoundManager.pauseSound(drop);
		SoundManager.pauseSound(boom);
		SoundManager.pauseSound(fall);
		SoundManager.pauseSound(gong);
		SoundManager.pauseSound(lost);
	}

	public static void resumeAll() {
		SoundManager.resumeSound(drop);
		SoundManager.resumeSound(fall);
		SoundManager.resumeSound(boom);
		SoundManager.resumeSound(gong);
		SoundManager.resumeSound(lost);
	}

	public static void stopAll() {
		SoundManager.stopSound(drop);
		SoundManager.stopSound(fall);
		SoundManager.stopSound(boom);
		SoundManager.stopSound(gong);
		SoundManager.stopSound(lost);
	}

	/**
	 * PAUSE and GAME are tested first, so the previous-screen rule only handles LEVELS and
	 * QUICKSTART. For example, PAUSE then LEVELS stops all effects, while GAME then LEVELS leaves
	 * them playing; both then start music.
	 */
	public static void changeView(ViewEnum view) {
		if (view == ViewEnum.PAUSE) {
			pauseAll();
		} else if (view == ViewEnum.GAME) {
			resumeAll();
		} else if (previousView == ViewEnum.PAUSE && (view == ViewEnum.LEVELS || view == ViewEnum.QUICKSTART)) {
			stopAll();
		} else if (view == ViewEnum.LEVEL_END) {
			stopAll();
			if (FinishedViewGL.isWinning() == false) {
				playLost();
			}
		} else if (view == ViewEnum.RATING) {
			stopAll();
			if (RatingViewGL.isWon() == false) {
				playLost();
			}
		}

		// This must come after the branches, so that the previous-screen test above sees the
		// screen shown before this one.
		previousView = view;

		if (view == ViewEnum.MAIN || view == ViewEnum.CREDIT || view == ViewEnum.GROUPS
		        || view == ViewEnum.LEVELS || view == ViewEnum.QUICKSTART) {
			playMusic();
		} else {
			stopMusic();
		}
	}

	/**
	 * Cycles TRUE → SFX_ONLY → FALSE → TRUE; any other stored value goes to FALSE.
	 */
	public static void toogleSound() {
		if (playSound == PLAYSOUND_TRUE) {
			playSound = PLAYSOUND_SFX_ONLY;
		} else if (playSound == PLAYSOUND_FALSE) {
			playSound = PLAYSOUND_TRUE;
		} else {
			playSound = PLAYSOUND_FALSE;
		}
	}

	/**
	 * The value is not checked; a number other than the three modes lets effects play but keeps
	 * music off.
	 */
	public static void setPlaySound(int mode) {
		playSound = mode;
	}

	public static int shouldPlaySound() {
		 return playSound;
	}
}
