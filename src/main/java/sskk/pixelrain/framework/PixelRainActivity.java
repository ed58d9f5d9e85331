/*
 * Hosts the OpenGL game view and ties the Android activity lifecycle to the game's static
 * subsystems. onCreate opens preferences first, then sets up online, stats, level data and sound,
 * copies the ad and coin flags into AppSettings, attaches a SceneRenderer to the GL view, records
 * the app version and shows the EULA if needed. Key events go to GameHandler. onResume and onPause
 * resume and pause the view, music and wake lock. Static fields such as staticThis let other
 * classes show toasts or change the wake lock without holding a reference to the activity.
 */
package sskk.pixelrain.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.vending.billing.MarketBilling;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkDebugTrace;
import sskk.pixelrain.XML.levelmain.LevelMainOpener;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.OnlineManager;
import sskk.pixelrain.online.SearchDialog;
import sskk.pixelrain.opengl.GLSurfaceViewChipmunk;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.views.game.MainMenuViewGL;
import sskk.pixelrain.sound.SoundPlayer;
import sskk.pixelrain.stat.Stats;
import sskk.pixelrain.video.VideoPlayerCallback;

/** Main activity. Contains the GLSurfaceViewChipmunk and handles the events associated.
 *
 */
public class PixelRainActivity extends Activity implements VideoPlayerCallback {

	/** Main Activity */
	public static PixelRainActivity staticThis = null;
	
	/** The view where the scene is displayed, it is a GLSurfaceView */
	private static GLSurfaceViewChipmunk mView = null;
	
    private static SceneRenderer mRenderer = null;
    
    /** If the rendering is paused */
    public static boolean pauseRendering = false;
    
    public static void toastIndependantFromThread(final int id, final int duration){
    	// Toasts must be shown on the UI thread; posting through staticThis lets any thread call
    	// this, but only after onCreate has set it.
    	staticThis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(staticThis, id, duration).show();
			}
		});
    	
    }
    
    private static PowerManager.WakeLock wl = null;
    
    /** Used to lock the power. */
    public static final Handler handlerWakeLock = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// Releases any lock already held before acquiring the new one, so at most one lock is
    		// held at a time.
    		if (wl != null){
                wl.release();
                wl = null;
    		}
            // The lock level comes from the "wakelocknew" extra; a missing value reads as 0 and
            // falls back to PARTIAL_WAKE_LOCK.
            int wakelock = msg.getData().getInt("wakelocknew");
            if (wakelock == 0)
            	wakelock = PowerManager.PARTIAL_WAKE_LOCK;
        	if (staticThis != null){
	            PowerManager pm = (PowerManager) staticThis.getSystemService(Context.POWER_SERVICE);
	            wl = pm.newWakeLock(wakelock, "My Tag");
	            wl.acquire();
        	}
    	}
    };

    public static VideoView videoView = null;
    
    private final int ADVIEW_REQUEST_HIDE = 0;
    private final int ADVIEW_REQUEST_SHOW = 1;
    private final int ADVIEW_STATUS_HIDE = 0;
    private final int ADVIEW_STATUS_DISPLAY = 1;
    private int adViewStatus = 0;
    private long lastTimeRequestedForAd = 0;
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean bRet = false;
    	// On release, D-pad center stops the trace that its press started in onKeyDown, search
    	// returns false without default handling, and menu notifies GameHandler first; back and
    	// other keys fall through to super.
    	if (event.getAction() == KeyEvent.ACTION_UP) {
    		//enable/disable trace like ddms
    		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
    			sskkDebugTrace.stopTrace();
    		}
    		else if (keyCode == KeyEvent.KEYCODE_BACK){
    		}
    		else if (keyCode == KeyEvent.KEYCODE_SEARCH){
    			return bRet;
    		}
    		else if (keyCode == KeyEvent.KEYCODE_MENU){
    			GameHandler.menuTouchPressed();
    			return bRet;
    		}
    		
    	}
    	
     	if (!bRet)
    		bRet = super.onKeyUp(keyCode, event);
    	return bRet;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bRet = false;
    	// On press, D-pad center starts the trace, while search and menu are reported unhandled
    	// without calling super. Back reaches the default handler, which may finish the activity,
    	// only when GameHandler.backTouchPressed returns true.
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		//enable/disable trace like ddms
    		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
    			sskkDebugTrace.startTrace();
    			return bRet;
    		}
    		else if (keyCode == KeyEvent.KEYCODE_BACK){
    			//back launches state machine for menu
   			 if (GameHandler.backTouchPressed())
    				bRet = super.onKeyDown(keyCode, event);
   			 return bRet;
    		}
    		else if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU){
    			return bRet;
    		}
    	}
    	
     	if (!bRet)
    		bRet = super.onKeyDown(keyCode, event);
    		
    	return bRet;
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staticThis = this;

		sskkAndroidLog.eLog("applicationInOut", "-----------------");
		sskkAndroidLog.iLog("applicationInOut", this + "onCreate(Bundle savedInstanceState) {");

		
		
        super.onCreate(savedInstanceState);
        
        
        // Preferences are opened before anything reads them; the sound, ad and coin settings below
        // depend on it.
        GamePreferences.initPreferences(this);
        disableConnectionKeepAliveIfNecessary();
        
        OnlineManager.init(this);
        
		Stats.init(this, AppSettings.useSSKKStats,
				AppSettings.useAnalyticsStats);
		Stats.notifyGameLaunched();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);        

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        LevelMainOpener.initLevelMainOpener(this);

		// The saved sound mode is replaced by PLAYSOUND_FALSE on a device whose sound driver is
		// flagged, and SoundPlayer.init is skipped there.
		int playSound  = GamePreferences.GetSoundActivated();
		
		if (!isSoundDriverBuggy()){
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			SoundPlayer.init(this);
		}
		else{
			//sound driver doesn't work properly, no sound and music...
			playSound  = SoundPlayer.PLAYSOUND_FALSE;
		}	
		
		SoundPlayer.setPlaySound(playSound);
		// Copies the stored flags into AppSettings; getGameCountCredits reads EnableCoins from
		// there.
		AppSettings.DisplayAds = GamePreferences.GetDisplayAds();
		sskkAndroidLog.iLog("DisplayAds: "+AppSettings.DisplayAds);
		AppSettings.EnableCoins = GamePreferences.GetEnableCoins();
		sskkAndroidLog.iLog("EnableCoins: "+AppSettings.EnableCoins);
		
        setContentView(R.layout.main);
        
        // The GL view comes from the main layout, so setContentView must come before this lookup.
        mView = (GLSurfaceViewChipmunk) findViewById(R.id.composed);
        
        mRenderer = new SceneRenderer(this);
        
        mView.setRenderer(mRenderer);
		
		videoView = (VideoView)findViewById(R.id.video);
		videoView.setVisibility(View.INVISIBLE);
		
		checkIfUpdated();
		
		// The EULA flag lives in the default SharedPreferences, separate from the GamePreferences
		// file; the dialog appears until that key is true.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean eulaHasBeenShown = prefs.getBoolean(SimpleEula.EULA_KEY, false);
		if (!eulaHasBeenShown){
			SimpleEula simpleEula = new SimpleEula(this);
			simpleEula.show();
		}
    }

	/**
	 * Stores the installed versionCode when it is newer than the saved one; the saved default of
	 * -1 means the first run always stores it. If the lookup fails, clientVersion stays 0 and
	 * nothing is written.
	 */
	private void checkIfUpdated() {
		int clientVersion = 0;
		try {
			PackageManager pManager = this.getPackageManager();
			if (pManager != null) {
				PackageInfo pInfo = pManager.getPackageInfo(
						staticThis.getPackageName(),
						PackageManager.GET_META_DATA);
				clientVersion = pInfo.versionCode;
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog("GroupsViewGL", "Cannot find version code!", e);
		}
		int storedVersion = GamePreferences.getStoredAppVersion();
		if (clientVersion != 0 && storedVersion < clientVersion) {
			GamePreferences.setStoredAppVersion(clientVersion);
		}
	}
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop(){
       super.onStop();
    }
    
    /**
     * Disables HTTP keep-alive on SDK versions below 9.
     */
    private void disableConnectionKeepAliveIfNecessary()
    {
        String versionSDK = android.os.Build.VERSION.SDK;
        // Build.VERSION.SDK is a string, so it is parsed before comparing with API level 9.
        if(Integer.parseInt(versionSDK) < 9)
        {
            System.setProperty("http.keepAlive", "false");
        }
    }
         
	@Override
	public void videoFinishedPlaying(){
		videoView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Cancels the search dialog only if it exists and is showing; onPause calls this so no dialog
	 * stays open in the background.
	 */
	public void cancelAllDialog(){
		//if here we are showing the dialog, then cancel
		if ( SearchDialog.instance != null && SearchDialog.instance.isShowing()){
			SearchDialog.instance.cancel();
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        staticThis = this;
        
        ViewEnum currentView = GameHandler.getCurrentView();

		// Music resumes only outside the play-related views listed here.
		if (currentView != ViewEnum.GAME && currentView != ViewEnum.DRAFT
				&& currentView != ViewEnum.LEVEL_END
				&& currentView != ViewEnum.RATING) {
			SoundPlayer.playMusic();
		}
		
		// An empty message gives wakelocknew 0, so each resume acquires a partial wake lock.
		Message wakeLockMessage = new Message();
		handlerWakeLock.dispatchMessage(wakeLockMessage);
		
		mView.onResume();
		
		MainMenuViewGL.resetCrossPositionOnResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mView.onPause();
        cancelAllDialog();
		
		// Leaving the activity during play switches the game to the PAUSE view.
		if (GameHandler.getCurrentView() == ViewEnum.GAME) {
			GameHandler.changeView(ViewEnum.PAUSE);
		}
		
        // The wake lock is released on pause and acquired again in onResume, so it is held only
        // while the activity is in the foreground.
        if(wl != null){
	       wl.release();
	       wl = null;
        }
		SoundPlayer.stopMusic();
    }
	
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  

       	if (wl != null){
            wl.release();
            wl = null;
       	}
        Stats.stopMonitoring();
        
    	SoundPlayer.cleanup();
    }

	/**
	 * Returns true when the device model, lower-cased, is a substring of either listed model name.
	 */
	public static boolean isSoundBuggy(){
		String model = Build.MODEL;
		boolean ret = false;
		if ("GT-I9100".toLowerCase().contains(model.toLowerCase())
				|| "SC-02C".toLowerCase().contains(model.toLowerCase()))
			ret = true;
		return ret;
	}

	/**
	 * Same substring test against one model name; a match makes onCreate skip sound setup.
	 */
	public static boolean isSoundDriverBuggy() {
		String model = Build.MODEL;
		boolean ret = false;
		if ("ThinkPad Tablet".toLowerCase().contains(model.toLowerCase()))
			ret = true;
		return ret;
	}
	
	/** The coin packs sold in the store. */
	public enum PurchasableItem {
		/**
		 * Lower-cased enum names are the product ids sent to billing; for example CREDITS2_2000
		 * becomes "credits2_2000".
		 */
		CREDITS2_2000, CREDITS4_8000, CREDITS3_UNLIMITED
	}

	/** Asks the store for an item; when it is not paid, the player is told billing is not available. */
	public void PurchaseItem(PurchasableItem item) {
		if (!MarketBilling.requestPurchase(item.name().toLowerCase()))
			Toast.makeText(this, R.string.billing_not_supported_message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
