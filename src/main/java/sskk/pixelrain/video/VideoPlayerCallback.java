package sskk.pixelrain.video;

/**
 * Told by a video player when its video has finished playing.
 */
public interface VideoPlayerCallback {
	public void videoFinishedPlaying();
}
