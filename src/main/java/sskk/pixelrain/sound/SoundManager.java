/*
 * Wraps an Android SoundPool for short effects and a looping MediaPlayer for menu music, all kept
 * in static fields. initSounds must run before loadSound or playSound, because it stores the
 * context and creates the pool. loadSound stores the pool's sample ID in the SoundContainer,
 * playSound stores the returned stream ID there, and stop, pause and resume act on that stored
 * stream ID. playSound skips effects while SoundPlayer's mode is PLAYSOUND_FALSE.
 */
package sskk.pixelrain.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.framework.R;

public class SoundManager {

	private static SoundManager _instance;

	private static SoundPool mSoundPool;

	private static AudioManager mAudioManager;

	private static Context mContext;

	public static MediaPlayer music;

	/** Constructor */
	private SoundManager() {
	}

	/** Recovery the singleton
	 * @return SoundManagerSingleton */
	public static synchronized SoundManager getInstance() {
		// getInstance only creates an empty object; every piece of state lives in static fields.
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	/** Init sounds
	 * @param theContext */
	public static void initSounds(Context theContext) {
		mContext = theContext;
		// At most 10 streams play at once, on the music stream; the last argument is the
		// sample-rate quality.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		initMusic();

	}

	public static void initMusic() {
		// MediaPlayer.create returns null when the player cannot be built, so music can stay null
		// and callers test it before use.
		music = MediaPlayer.create(mContext, R.raw.main_menu);
		if (music != null) {
			music.setLooping(true);
			music.setVolume(0.3f, 0.3f);
		}
	}

	/** Charge the sound to Soundpool
	 * @param sound */
	public static void loadSound(SoundContainer sound) {
		sskkAndroidLog.dLog("touch");
		// load gives back the pool's sample ID, which playSound later passes to play.
		sound.setSoundID(mSoundPool.load(mContext, sound.getRawID(), 1));
	}

	public static void playSound(SoundContainer sound) {
		if (SoundPlayer.shouldPlaySound() != SoundPlayer.PLAYSOUND_FALSE) {
			float streamVolumeCurrent = 1;
			try {
				// play returns a stream ID, or 0 on failure; the volumes are the container's left
				// and right values times a fixed 1. A NullPointerException, such as one from a
				// missing pool, is caught and logged.
				sound.setCurrentThreadID(mSoundPool.play(sound.getSoundID(),
				        streamVolumeCurrent * sound.getVolumeLeft(),
				        streamVolumeCurrent * sound.getVolumeRight(), 1, sound.getRepeat(),
				        sound.getSpeed()));
				if (sound.getCurrentThreadID() == 0) {
					sskkAndroidLog.eLog("PixelRain", "error playing " + sound.getCurrentThreadID());
				}
			} catch (NullPointerException e) {
				sskkAndroidLog.eLog("PixelRain", "sound null pointer", e);
				// Nothing to do
			}
		}

	}

	/**
	 * Stops the last stream started for this container; before any play that ID is the container's
	 * default of -1.
	 */
	public static void stopSound(SoundContainer sound) {
		if (mSoundPool != null) {
			mSoundPool.stop(sound.getCurrentThreadID());
		}
	}

	public static void cleanup() {
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		if (mAudioManager != null) {
			mAudioManager.unloadSoundEffects();
		}
		// After this, getInstance builds a new object on its next call.
		_instance = null;
	}

	public static void pauseSound(SoundContainer sound) {
		if (mSoundPool != null) {
			mSoundPool.pause(sound.getCurrentThreadID());
		}
	}

	public static void resumeSound(SoundContainer sound) {
		if (mSoundPool != null) {
			mSoundPool.resume(sound.getCurrentThreadID());
		}
	}
}
