package sskk.pixelrain.sound;

// Container used in SoundManager.java
public class SoundContainer {
	
	/**
	 * SoundPool sample ID returned by load, passed to SoundPool.play.
	 */
	private int idSound;

	/**
	 * Passed to SoundPool.play as the playback rate.
	 */
	private float speed = 1.0f;

	private int repeat = 0;

	/**
	 * Stays -1 until playSound stores the stream ID from SoundPool.play, where 0 means the play
	 * failed. Stop, pause and resume pass the stored value as it is.
	 */
	private int currentThreadID = -1;

	private float volumeRight = 1;
	
	private float volumeLeft = 1;
	
	private int idRaw;

	/** Constructor using the RID of the sound
	 * @param idRaw */
	public SoundContainer(int idRaw) {
		this.idRaw = idRaw;
	}

	public int getRawID() {
		return idRaw;
	}
	/** @return the soundID */
	public int getSoundID() {
		return idSound;
	}

	/** @param soundID
	 *            the soundID to set */
	public void setSoundID(int soundID) {
		idSound = soundID;
	}

	/** @param speed
	 *            playback rate to set */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** @return the speed */
	public float getSpeed() {
		return speed;
	}

	/** @param repeat
	 *            0 means play once, -1 play forever, else play repeat+1 times */
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	/** @return the repeat */
	public int getRepeat() {
		return repeat;
	}

	/** @param currentThreadID
	 *            the currentThreadID to set */
	public void setCurrentThreadID(int currentThreadID) {
		this.currentThreadID = currentThreadID;
	}

	/** @return the currentThreadID */
	public int getCurrentThreadID() {
		return currentThreadID;
	}

	public float getVolumeRight() {
		return volumeRight;
	}

	public float getVolumeLeft() {
		return volumeLeft;
	}

	/** Sets the volume on the right speaker. The range is [0,1] */

	public void setVolumetRight(float percentage) {
		// Out-of-range input is clamped rather than rejected: 1.5 gives 1 and -0.2 gives 0.
		if (percentage < 0) {
			volumeRight = 0;
		} else if (percentage > 1) {
			volumeRight = 1;
		} else {
			volumeRight = percentage;
		}
	}
	
	/** Sets the volume on the left speaker. The range is [0,1] */

	public void setVolumetLeft(float percentage) {
		if (percentage < 0) {
			volumeLeft = 0;
		} else if (percentage > 1) {
			volumeLeft = 1;
		} else {
			volumeLeft = percentage;
		}
	}
	
	/** Set the sound at a normalize volume  The range is [0,1] */
	public void setVolume(float percentage) {
		if (percentage < 0) {
			volumeRight = 0;
			volumeLeft = 0;
		} else if (percentage > 1) {
			volumeRight = 1;
			volumeLeft = 1;
		} else {
			volumeLeft = percentage;
			volumeRight = percentage;
		}
	}
	
	public float getVolume(){
		// Mean of both channels, e.g. left 0.2 and right 0.4 give 0.3. After setVolume both
		// channels are equal, so this returns the clamped value that was set.
		return (volumeLeft+volumeRight)/2;
	}
}
