/*
 * Shows a full-screen, cancelable dialog that plays a looping raw video on a SurfaceView.
 * createDialog only builds the window and registers this object as the surface callback; playback
 * is driven by the surface lifecycle, where surfaceCreated calls playVideo to clear the readiness
 * flags and build, bind and prepare a new MediaPlayer. Playback starts only when both the prepared
 * flag and the size flag are set, so whichever of onPrepared and onVideoSizeChanged sets the
 * second one calls startVideoPlayback. The close button and surfaceDestroyed both release the
 * player.
 */
package sskk.pixelrain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;

public class DialogVideoBis extends AbstractDialogCreator implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener 
{
	private MediaPlayer mMediaPlayer   = null;
	public SurfaceView videoView 	   = null;
	private SurfaceHolder holder;
	private static final String TAG = "extra";
	private int mVideoWidth;
	private int mVideoHeight;
	private boolean mIsVideoReadyToBePlayed;
	private boolean mIsVideoSizeKnown = false;

	public DialogVideoBis(Context c) {
		super(c);
	}

	public AbstractDialogCreator createDialog() 
	{
		// A new Dialog is built on each call and stored in the inherited field, so the click
		// listener below cancels the dialog from the latest call.
		dialog = new Dialog(this.context);
		// The full-screen flag together with the FILL_PARENT layout below makes the dialog cover
		// the whole screen.
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.videodialogbis);
		dialog.setTitle(R.string.dialog_videobis_title);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		dialog.setCancelable(true);
		
		// Releasing before cancel frees the player at once; surfaceDestroyed may then call
		// releaseMediaPlayer again, which then does nothing because the field is already null.
		Button button = (Button) dialog.findViewById(R.id.Button01);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				releaseMediaPlayer();
				dialog.cancel();
			}
		});

		
        videoView = (SurfaceView) dialog.findViewById(R.id.surface);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        // Placing the surface above the dialog window keeps the video frames from being drawn
        // underneath the dialog's own content.
        videoView.setZOrderOnTop(true);
        
        holder = videoView.getHolder();
        // No player exists when createDialog returns; the first one is built once the surface
        // reports surfaceCreated.
        holder.addCallback(this);
        // Push-buffer surfaces are the type older Android versions require for MediaPlayer output;
        // newer versions set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                
		return this;
	}

	private void playVideo() {
		// Clearing the flags first stops a readiness or size value left from an earlier player
		// from starting this new one too early.
		doCleanUp();
		try 
		{
			// A raw resource can sit inside the package file, so the player is given the
			// descriptor together with its start offset and declared length rather than the whole
			// file.
			AssetFileDescriptor fileDescriptor = PixelRainActivity.staticThis.getResources()
			 .openRawResourceFd(R.raw.tutorial);
			
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
			// Once setDataSource has returned, the player no longer needs this descriptor object,
			// so closing it here leaks nothing.
			fileDescriptor.close();
	         
	        mMediaPlayer.setDisplay(holder);
	        // prepare() is synchronous and returns only once the player is ready or has thrown.
	        mMediaPlayer.prepare();
			
			// Listen for if the video is buffering 
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(true);

		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "error: " + e.getMessage(), e);
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		sskkAndroidLog.dLog(TAG, "onBufferingUpdate percent:" + percent);
	}

	public void onCompletion(MediaPlayer mp) {
		sskkAndroidLog.dLog(TAG, "onCompletion called");
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		sskkAndroidLog.vLog(TAG, "onVideoSizeChanged called");
		
		// A width or height of zero means no usable video size was reported, so the size flag
		// stays false and this call cannot start playback.
		if (width == 0 || height == 0) 
		{
			sskkAndroidLog.eLog(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
			
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		
		// The size flag is always true at this point, so the test depends only on onPrepared
		// having already run.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) 
			startVideoPlayback();
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		sskkAndroidLog.dLog(TAG, "onPrepared called");
		mIsVideoReadyToBePlayed  = true;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) 
			startVideoPlayback();	
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		sskkAndroidLog.dLog(TAG, "surfaceChanged called");

	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		sskkAndroidLog.dLog(TAG, "surfaceDestroyed called");
		// surfaceCreated builds a new player; the window going away, by back key too, ends this one.
		releaseMediaPlayer();
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
		sskkAndroidLog.dLog(TAG, "surfaceCreated called");
		playVideo();
	}

	/**
	 * Nulling the field after release lets a second call, from the button and then
	 * surfaceDestroyed, do nothing.
	 */
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Only the size and readiness state is reset; the player itself is left untouched.
	 */
	private void doCleanUp() 
	{
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private void startVideoPlayback() {
		sskkAndroidLog.vLog(TAG, "startVideoPlayback");
		// The surface buffer is set to the video's own size, for example 480 by 320, and the view
		// scales it to fit its bounds.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		
		mMediaPlayer.start();
	}
}
