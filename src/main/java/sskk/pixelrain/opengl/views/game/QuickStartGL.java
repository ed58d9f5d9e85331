/*
 * Runs the online quick-start screen. It builds and draws GL quads for a play button, three
 * difficulty radiobuttons with labels, and round login, search, draft and back buttons. It then
 * turns touches on them into level streaming, login, draft loading or view changes. All state is
 * static and shared: generateQuickStart must create the quads before generateTextures,
 * drawQuickStart and touchEnded have anything to work on. onEntry syncs the radiobuttons with
 * GamePreferences each time the screen is entered. Network work goes through
 * OnlineManager.server.reqAsync with the callback classes below, which dismiss progress dialogs on
 * the UI thread and can chain further steps: login, then credit withdrawal, then a pending draft
 * open.
 */
package sskk.pixelrain.opengl.views.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.lib.online.Server;
import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.dialog.AbstractDialogCreator;
import sskk.pixelrain.dialog.DialogLogin;
import sskk.pixelrain.framework.AppSettings;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.CallbackWithLogin;
import sskk.pixelrain.network.Credits;
import sskk.pixelrain.network.DBStorage;
import sskk.pixelrain.network.DraftLevel;
import sskk.pixelrain.network.Level;
import sskk.pixelrain.network.LevelStreamer;
import sskk.pixelrain.network.Login;
import sskk.pixelrain.network.Messages;
import sskk.pixelrain.network.OnlineLevelInformation;
import sskk.pixelrain.network.OnlineManager;
import sskk.pixelrain.online.DraftButtonGL;
import sskk.pixelrain.online.LoginButtonGL;
import sskk.pixelrain.online.SearchDialog;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOWithState;

public class QuickStartGL {
	/**
	 * Texture list shared by the three radiobuttons; the code passes index 1 to changeTexture for
	 * the selected button and index 0 for the others.
	 */
	private static final int[] radiobuttonTextureArray = {R.drawable.radiobutton_unchecked, R.drawable.radiobutton_checked};
	
	private static sskkQuadDrawableVBOWithState radiobuttonEasy = null;
	private static sskkQuadDrawableVBOText radiobuttonEasyLabel = null;
	
	private static sskkQuadDrawableVBOWithState radiobuttonHard = null;
	private static sskkQuadDrawableVBOText radiobuttonHardLabel = null;
	
	private static sskkQuadDrawableVBOWithState radiobuttonAll = null;
	private static sskkQuadDrawableVBOText radiobuttonAllLabel = null;
	
	public static enum RadiobuttonDifficultyEnum {
		EASY, HARD, ALL, NOT_INITIALIZED;
	};
	/**
	 * Choice currently shown; starts NOT_INITIALIZED, becomes ALL when the ALL radiobutton is
	 * first created, then follows preferences and touches.
	 */
	private static RadiobuttonDifficultyEnum selectedRadiobutton = RadiobuttonDifficultyEnum.NOT_INITIALIZED;
	/**
	 * Choice that was active at the last play press; touchEnded compares it with
	 * selectedRadiobutton to decide whether the current levelStreamer can be reused.
	 */
	private static RadiobuttonDifficultyEnum previouslySelectedRadiobutton = RadiobuttonDifficultyEnum.NOT_INITIALIZED;
	
	private static sskkQuadDrawableVBOButton play = null;
	
	private static sskkQuadDrawableVBOText mLabelOnline = null;
	
	private static sskkQuadDrawableVBO onlineTitle = null;
	
	private static sskkQuadDrawableVBOButton back = null;
	
	/**
	 * Subtracted from the GameView height to get the span used to place the play button and
	 * radiobuttons, so those sit lower than the same fraction of the full height would put them.
	 */
	private static float adsHeightInGL = 50.0f;
	
	private static sskkQuadDrawableVBOButton search = null;
	
	private static sskkQuadDrawableVBOText mLabelSearch = null;

	private static LoginButtonGL login = null;
	private static sskkQuadDrawableVBOText mLabelLogin = null;
	
	private static DraftButtonGL draft = null;
	private static sskkQuadDrawableVBOText mLabelDraft = null;
	
	/**
	 * Set before entering this view; onEntry reads and clears it so the stored credentials are
	 * sent again even when Login already reports a logged-in state.
	 */
	public static boolean forceLoginOnStateEntry = false;
	/**
	 * Pending request to open the draft; cleared by whichever of onEntry, LoginWithCreditsCallback
	 * or CreditsCallback handles it first, so each setting opens the draft at most once.
	 */
	public static boolean forceOpenDraftViewOnStateEntry = false;
	
	/**
	 * Shared across play presses so the same stream continues while the difficulty is unchanged;
	 * set to null when the stream reports no more levels.
	 */
	public static LevelStreamer levelStreamer = null;
	
	/**
	 * Only builds the quad objects and their positions; textures are loaded separately in
	 * generateTextures once a GL context is available.
	 */
	public static void generateQuickStart () {			
		generateTextureObject();
	}
	
	/**
	 * Each null check lets this run before generateQuickStart without failing; items are drawn in
	 * call order, with the login and draft buttons last.
	 */
	public static void drawQuickStart (GL10 gl) {	
		if (back != null) back.draw(gl);
		if (search != null) search.draw(gl);
		
		if (play != null) play.draw(gl);	
		
		if (radiobuttonEasy != null) radiobuttonEasy.draw(gl);
		if (radiobuttonHard != null) radiobuttonHard.draw(gl);
		if (radiobuttonAll != null) radiobuttonAll.draw(gl);
		
		if (radiobuttonEasyLabel != null) radiobuttonEasyLabel.draw(gl);
		if (radiobuttonHardLabel != null) radiobuttonHardLabel.draw(gl);
		if (radiobuttonAllLabel != null) radiobuttonAllLabel.draw(gl);
		
		if (mLabelOnline != null) mLabelOnline.draw(gl);
		
		if (mLabelSearch != null) mLabelSearch.draw(gl);
		if (mLabelLogin != null) mLabelLogin.draw(gl);
		if (mLabelDraft != null) mLabelDraft.draw(gl);
		
		if (onlineTitle != null) onlineTitle.draw(gl);
		
		if (login != null) login.draw(gl);
		if (draft != null) draft.draw(gl);
	}
	
	public static void generateTextures (GL10 gl) {	
		generateSharedTextures(gl);
	}
		
	/**
	 * Reloads the texture of every existing quad with the given GL context, skipping any not yet
	 * created.
	 */
	private static void generateSharedTextures (GL10 gl) {
		if (back != null) back.forceLoadTexture(gl);
		if (search != null) search.forceLoadTexture(gl);
		
		if (play != null) play.forceLoadTexture(gl);
		
		if (mLabelOnline != null) mLabelOnline.forceLoadTexture(gl);
		
		if (mLabelLogin != null) mLabelLogin.forceLoadTexture(gl);
		if (mLabelSearch != null) mLabelSearch.forceLoadTexture(gl);
		if (mLabelDraft != null) mLabelDraft.forceLoadTexture(gl);
		if (onlineTitle != null) onlineTitle.forceLoadTexture(gl);
		if (draft != null) draft.forceLoadTexture(gl);
		if (login != null) login.forceLoadTexture(gl);
		
		if (radiobuttonEasyLabel != null) radiobuttonEasyLabel.forceLoadTexture(gl);
		if (radiobuttonHardLabel != null) radiobuttonHardLabel.forceLoadTexture(gl);
		if (radiobuttonAllLabel != null) radiobuttonAllLabel.forceLoadTexture(gl);
		
		// Tracks whether any radiobutton exists, so the checked state is re-applied from
		// preferences only after at least one radiobutton texture was reloaded.
		boolean radiobuttonUpdated = false;
		if (radiobuttonEasy != null) {
			radiobuttonUpdated = true; 
			radiobuttonEasy.forceLoadTexture(gl);
		}
		if (radiobuttonHard != null) {
			radiobuttonUpdated = true; 
			radiobuttonHard.forceLoadTexture(gl);
		}
		if (radiobuttonAll != null) {
			radiobuttonUpdated = true;
			radiobuttonAll.forceLoadTexture(gl);
		}
		
		if (radiobuttonUpdated) {
			updateRadiobuttonFromPrefs();
		}
	}
	
	/**
	 * Each object is created once behind a null check, so positions are fixed from the GameView
	 * size at the first call and later calls change nothing. Example for a 1000 by 800 view: the
	 * span is 800 - 50 = 750, the play button goes to (400, 750 * 0.575 = 431.25) and the
	 * radiobuttons to y = 750 * 0.34 = 255.
	 */
	private static void generateTextureObject () {
		float itemHeightEasy = 0.34f;
		float itemHeightHard = itemHeightEasy;
		float itemHeightAll = itemHeightEasy;
		
		float itemHeightTitle = 0.752f;
		
		float itemHeightPlay = 0.575f;

		float titleTextSize = 80.0f;
		float radiobuttonTextSize = 32.0f;
		float radiobuttontitleLabelOffse = 18.0f;
		
		float roundButtonRightAlign = 0.89f;
	
		float height01TitlePlay = GameView.getHeight() - adsHeightInGL;		
		
		if (back == null) {
			// The second vector works out to 128 * 0.703125 = 90 on each axis, smaller than the
			// first vector of 128.
			back = new sskkQuadDrawableVBOButton(R.drawable.share_back_bt, new cpVect (128, 128), new cpVect (128 * 0.703125f, 128 * 0.703125f));	
			// Placed at (64, 64), half the 128 size in from the origin on both axes.
			back.update(128 / 2, 128 / 2);
		}
		
		if (login == null) {
			login = new LoginButtonGL(new cpVect (120, 120));
			// The login, search and draft buttons share an x of 0.89 of the width and are stacked
			// at 0.84, 0.53 and 0.22 of the full height.
			login.update(GameView.getWidth() * roundButtonRightAlign, GameView.getHeight() * 0.84f);
		}
		
		if (search == null) {
			search = new sskkQuadDrawableVBOButton(R.drawable.search_icon, new cpVect (120, 120), new cpVect (120, 120));
			search.update(GameView.getWidth() * roundButtonRightAlign, GameView.getHeight() * 0.53f);
		}
		
		if (draft == null) {
			draft = new DraftButtonGL(new int[] {R.drawable.online_level_screen_draft}, new cpVect (120, 120));
			draft.update(GameView.getWidth() * roundButtonRightAlign, GameView.getHeight() * 0.22f);
		}
		
		if (mLabelLogin == null) {
			mLabelLogin = new sskkQuadDrawableVBOText (PixelRainActivity.staticThis.getString(R.string.quickstartgl_btnlogin), 30.0f, Integer.valueOf(Color.BLACK));
			// Each round-button label sits below its button by 0.6 of the button's height; for a
			// height of 120 that is 72 units.
			mLabelLogin.update(GameView.getWidth() * roundButtonRightAlign,  login.getPositionY() - (login.getSize().y * 0.6f));
		}
		
		if (mLabelSearch == null) {
			mLabelSearch = new sskkQuadDrawableVBOText (PixelRainActivity.staticThis.getString(R.string.quickstartgl_btnsearch), 30.0f, Integer.valueOf(Color.BLACK));
			mLabelSearch.update(GameView.getWidth() * roundButtonRightAlign,  search.getPositionY() - (search.getSize().y * 0.6f));
		}
		
		if (mLabelDraft == null) {
			mLabelDraft = new sskkQuadDrawableVBOText (PixelRainActivity.staticThis.getString(R.string.quickstartgl_btndraft), 30.0f, Integer.valueOf(Color.BLACK));
			mLabelDraft.update(GameView.getWidth() * roundButtonRightAlign, draft.getPositionY() - (draft.getSize().y * 0.6f));
		}
		
		if (play == null) {
			play = new sskkQuadDrawableVBOButton(R.drawable.play_bt_main, new cpVect (512, 128), new cpVect (312, 128));
			play.update(GameView.getWidth() * 0.4f, height01TitlePlay * itemHeightPlay);
		}
		
		if (mLabelOnline == null) {
			mLabelOnline = new sskkQuadDrawableVBOText (PixelRainActivity.staticThis.getString(R.string.quickstartgl_onlinelevels), titleTextSize, Integer.valueOf(Color.BLACK));
			// The title uses the full height, not the reduced span, so it stays at 0.752 of the
			// view height.
			mLabelOnline.update(GameView.getWidth() * 0.4f, GameView.getHeight() * itemHeightTitle);
		}
	
		
		if (radiobuttonEasy == null) {
			radiobuttonEasy = new sskkQuadDrawableVBOWithState(radiobuttonTextureArray, new cpVect (64, 64));
			radiobuttonEasy.update(GameView.getWidth() * 0.12f, height01TitlePlay * itemHeightEasy);
		}
		if (radiobuttonEasyLabel == null) {
			radiobuttonEasyLabel = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.quickstartgl_easy), radiobuttonTextSize, Integer.valueOf(Color.BLACK), 90.0f);
			float radiobuttonWidth = radiobuttonEasyLabel.GetTextWidth();
			// The label x adds an 18-unit gap and half the measured text width to the radiobutton
			// x, so a longer text moves its label further right. With a 1000-wide view and a text
			// width of 100 the label goes to 120 + 18 + 50 = 188.
			radiobuttonEasyLabel.update(GameView.getWidth() * 0.12f + radiobuttontitleLabelOffse + radiobuttonWidth / 2f, height01TitlePlay * itemHeightEasy);
		}
		if (radiobuttonHard == null) {
			radiobuttonHard = new sskkQuadDrawableVBOWithState(radiobuttonTextureArray, new cpVect (64, 64));
			radiobuttonHard.update(GameView.getWidth() * 0.34f, height01TitlePlay * itemHeightHard);
		}
		if (radiobuttonHardLabel == null) {
			radiobuttonHardLabel = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.quickstartgl_hard), radiobuttonTextSize, Integer.valueOf(Color.BLACK), 90.0f);
			float radiobuttonWidth = radiobuttonHardLabel.GetTextWidth();
			radiobuttonHardLabel.update(GameView.getWidth() * 0.34f + radiobuttontitleLabelOffse + radiobuttonWidth / 2f, height01TitlePlay * itemHeightHard);
		}
		if (radiobuttonAll == null) {
			radiobuttonAll = new sskkQuadDrawableVBOWithState(radiobuttonTextureArray, new cpVect (64, 64));
			radiobuttonAll.update(GameView.getWidth() * 0.56f, height01TitlePlay * itemHeightAll);
			// The ALL radiobutton starts checked and selected; onEntry later replaces this with
			// the stored preference.
			radiobuttonAll.changeTexture(1);
			selectedRadiobutton = RadiobuttonDifficultyEnum.ALL;
		}
		if (radiobuttonAllLabel == null) {
			radiobuttonAllLabel = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.quickstartgl_all), radiobuttonTextSize, Integer.valueOf(Color.BLACK), 90.0f);
			float radiobuttonWidth = radiobuttonAllLabel.GetTextWidth();
			radiobuttonAllLabel.update(GameView.getWidth() * 0.56f + radiobuttontitleLabelOffse + radiobuttonWidth / 2f, height01TitlePlay * itemHeightAll);
		}
	}
	
	/**
	 * When logged in, shows an indeterminate progress dialog and stores it in the request's
	 * objectHelper so DraftGetCallback can dismiss it when the request ends. Otherwise it only
	 * shows a message asking the user to log in and sends no request.
	 */
	public static void openDraftSubView() {
		if (Login.isLoggedIn()) {
			ProgressDialog dialog = ProgressDialog.show(PixelRainActivity.staticThis, "", PixelRainActivity.staticThis.getString(R.string.progressdialog_retrievingdraft), true);
			Request req = DraftLevel.getDraftDataRequest();
			req.objectHelper = dialog;
			req.callback = new DraftGetCallback();
			OnlineManager.server.reqAsync(req);
		} else {
			Messages.displayNeedToLoginForDraft();
		}
	}
	
	/**
	 * Dereferences every button without a null check, so generateQuickStart must have run first.
	 * Only the first matching control in this order is handled, so a touch over two controls
	 * affects only the earlier one.
	 */
	public static void touchEnded (cpVect position) {
		if (play.isTouched(position)) {
			// Example: on the first play press previouslySelectedRadiobutton is still
			// NOT_INITIALIZED, so the choice counts as changed and a new stream is built. A second
			// press with the same choice can reuse it.
			boolean changedChoice = (previouslySelectedRadiobutton != selectedRadiobutton);
			previouslySelectedRadiobutton = selectedRadiobutton;
			
			// A new LevelStreamer is built when the difficulty changed, when there is none, when
			// it has no last played level, or when isTooOld reports true. Otherwise the last
			// played level is shown again without a request.
			if (changedChoice || levelStreamer == null || levelStreamer.getLastPlayedLevel() == null || levelStreamer.isTooOld()) {
				if (selectedRadiobutton == RadiobuttonDifficultyEnum.EASY) {
					levelStreamer = new LevelStreamer(true, true, false, false, false);
				} else if (selectedRadiobutton == RadiobuttonDifficultyEnum.HARD) {
					levelStreamer = new LevelStreamer(false, false, true, true, true);
				} else {
					// Any choice other than EASY and HARD, including NOT_INITIALIZED, uses the
					// stream built with all five flags true.
					levelStreamer = new LevelStreamer(true, true, true, true, true);
				}
				openNextOnlineLevel();
			} else {
				GameView.setLevelData(levelStreamer.getLastPlayedLevel());
				GameHandler.changeView(ViewEnum.GAME);
				SideBar.calculateIdealPositions();
			}
		} else if (radiobuttonAll.isTouched(position) || radiobuttonAllLabel.isTouched(position)) {
			// Each radiobutton branch checks one button and unchecks the other two, then stores
			// the choice in GamePreferences so updateRadiobuttonFromPrefs restores it on the next
			// entry.
			radiobuttonEasy.changeTexture(0);
			radiobuttonHard.changeTexture(0);
			radiobuttonAll.changeTexture(1);
			selectedRadiobutton = RadiobuttonDifficultyEnum.ALL;
			GamePreferences.setOnlineDifficulty(RadiobuttonDifficultyEnum.ALL);
		} else if (radiobuttonEasy.isTouched(position) || radiobuttonEasyLabel.isTouched(position)) {
			radiobuttonEasy.changeTexture(1);
			radiobuttonHard.changeTexture(0);
			radiobuttonAll.changeTexture(0);
			selectedRadiobutton = RadiobuttonDifficultyEnum.EASY;
			GamePreferences.setOnlineDifficulty(RadiobuttonDifficultyEnum.EASY);
		} else if (radiobuttonHard.isTouched(position) || radiobuttonHardLabel.isTouched(position)) {			
			radiobuttonEasy.changeTexture(0);
			radiobuttonHard.changeTexture(1);
			radiobuttonAll.changeTexture(0);
			selectedRadiobutton = RadiobuttonDifficultyEnum.HARD;
			GamePreferences.setOnlineDifficulty(RadiobuttonDifficultyEnum.HARD);
		} else if (login.isTouched(position)) {			
			// The login button toggles: when logged in it logs out behind a progress dialog handed
			// to Login.doLogout, otherwise it opens the login dialog.
			if (Login.isLoggedIn()) {
				ProgressDialog dialog = ProgressDialog.show(PixelRainActivity.staticThis, "", PixelRainActivity.staticThis.getString(R.string.progressdialog_loggingout), true);
				Login.doLogout(dialog);
			} else {
				AbstractDialogCreator dialogLogin = new DialogLogin(PixelRainActivity.staticThis).createDialog();
				dialogLogin.showDialog();
			}	
		} else if (draft.isTouched(position)) {
			openDraftSubView();
		} else if (back.isTouched(position)) {
			GameHandler.changeView(ViewEnum.GROUPS);
		} else if (search.isTouched(position)) {
			SearchDialog dialog = new SearchDialog(PixelRainActivity.staticThis);
			dialog.show();
		} 
	}
	
	/**
	 * Sets the selected texture on the radiobutton matching the stored difficulty and the
	 * unselected one on the others; a stored HARD gives 0, 1, 0 for easy, hard and all.
	 * selectedRadiobutton follows the preference even when no radiobutton exists yet.
	 */
	private static void updateRadiobuttonFromPrefs() {
		RadiobuttonDifficultyEnum prefDifficulty = GamePreferences.getOnlineDifficulty();
		if (radiobuttonEasy != null) {
			radiobuttonEasy.changeTexture((prefDifficulty == RadiobuttonDifficultyEnum.EASY)? 1 : 0);
		}
		if (radiobuttonHard != null) {
			radiobuttonHard.changeTexture((prefDifficulty == RadiobuttonDifficultyEnum.HARD)? 1 : 0);
		}
		if (radiobuttonAll != null) {
			radiobuttonAll.changeTexture((prefDifficulty == RadiobuttonDifficultyEnum.ALL)? 1 : 0);
		}
		selectedRadiobutton = prefDifficulty;
	}

	/**
	 * Runs each time the view becomes active. With entryFromGroupsOrBuy true, a non-cancellable
	 * dialog is shown on the UI thread and a status request is sent; its callback returns to
	 * GROUPS on failure or when the client version is too low.
	 */
	public static void onEntry(boolean entryFromGroupsOrBuy) {				
		updateRadiobuttonFromPrefs();
		
		GameHandler.changeBackground(2);
		
		if (entryFromGroupsOrBuy) {
			PixelRainActivity.staticThis.runOnUiThread(new Runnable () {		
				public void run () {		
					ProgressDialog progress = new ProgressDialog(PixelRainActivity.staticThis);
					progress.setMessage(PixelRainActivity.staticThis.getString(R.string.progressdialog_connecting));
					progress.setCancelable(false);
					progress.show();		
					Request reqStatus = new Request(OnlineManager.URL_STATUS);
					reqStatus.callback = new ServerCheckCallback();
					reqStatus.objectHelper = progress;
					OnlineManager.server.reqAsync(reqStatus);
				}
			});
		}
		
		// The force flag is cleared before the request so the forced login happens once. A pending
		// draft open is not handled here in this branch. The login and credits callbacks check
		// forceOpenDraftViewOnStateEntry and open the draft when they finish. Their progress
		// dialogs are built on the UI thread too.
		if (Login.isCorrectCredentials() && (forceLoginOnStateEntry || !Login.isLoggedIn())) {	
			forceLoginOnStateEntry = false;
			PixelRainActivity.staticThis.runOnUiThread(new Runnable () {
				public void run () {
					Request req = Login.getLoginRequest();		
					LoginWithCreditsCallback callback = new LoginWithCreditsCallback(); 
					// The welcome text has "ZZZ" replaced by the stored login name; this dialog is
					// dismissed by the login or credits callback at the end of the chain.
					String welcomeBackStr = PixelRainActivity.staticThis.getString(R.string.quickstartgl_welcomeback).replace("ZZZ", Login.login);			
					callback.dialog = ProgressDialog.show(PixelRainActivity.staticThis, "", welcomeBackStr, true);
					req.callback = callback;		
					OnlineManager.server.reqAsync(req);		
				}
			});
			
		} else if (forceOpenDraftViewOnStateEntry) {
			// The draft is opened here only when no login request was sent; in the login branch
			// the flag stays set for the callbacks to consume.
			forceOpenDraftViewOnStateEntry = false;
			PixelRainActivity.staticThis.runOnUiThread(new Runnable () {
				public void run () {
					openDraftSubView();
				}
			});
		}
	}

	/**
	 * Precondition: levelStreamer must be non-null, and touchEnded assigns one just before calling
	 * this. Each call passes a fresh StreamCallback, whose Handler is built on the calling thread.
	 */
	public static void openNextOnlineLevel () {
		levelStreamer.requestNextLevel(new StreamCallback());
	}
	
	private static void displayMustUpdateDialog () {
		Messages.displayMustUpdateMessage();
	}

	/**
	 * Handles the server status reply: it reads the minimum client version and several
	 * OnlineManager settings from the JSON body. It then dismisses the connecting dialog and sends
	 * the user back to GROUPS when the installed version is too low.
	 */
	static class ServerCheckCallback implements Server.RequestCallback 
	{	
		private ServerCheckCallback() {}
		
	    /**
	     * The dialog travels in the request's objectHelper; dismissal is posted to the UI thread
	     * so it works from whatever thread delivers the response.
	     */
	    public void hideDialog (Response response) {	
	    	if (response.getOriginalRequest().objectHelper != null) {
	    		final ProgressDialog dialog = (ProgressDialog)response.getOriginalRequest().objectHelper;
		        PixelRainActivity.staticThis.runOnUiThread(new Runnable() {		    	
				   @Override
				   public void run () {		
				       dialog.dismiss();	    	
				   }
		    	});  	
		    }
	    }
	    
	    @Override
	    public void onComplete (Response response) {	    	     	
	    	// If JSON parsing fails, serverVersion stays 1 and no prompt appears for any client
	    	// version of 1 or more. If only the package lookup fails, clientVersion stays 1 and
	    	// any min_client above 1 triggers the prompt.
	    	int clientVersion = 1;
	    	int serverVersion = 1;
	    	
	    	try {	    		
	    		PackageInfo pInfo = PixelRainActivity.staticThis.getPackageManager().getPackageInfo(PixelRainActivity.staticThis.getPackageName(), PackageManager.GET_META_DATA);
	    		clientVersion = pInfo.versionCode;
	    		
	    	} catch (Exception e) {
	    		sskkAndroidLog.eLog("GroupsViewGL", "Cannot find version code!", e);
	    	}
	    	
	    	try {
	    		// Fields are read in order, so an exception partway leaves earlier OnlineManager
	    		// values updated and later ones unchanged.
	    		JSONObject jsonObject = new JSONObject(response.getBodyString());
	    		serverVersion = jsonObject.getInt("min_client");
	    		OnlineManager.EDITOR_URL = jsonObject.getString("editor_url");
	    		OnlineManager.CREDITS_ONE_WEEK = jsonObject.getInt("credits_one_week");
	    		OnlineManager.CREDITS_ONE_YEAR = jsonObject.getInt("credits_one_year");
	    		OnlineManager.CREDITS_UNLIMITED = jsonObject.getInt("credits_unlimited");
	    		OnlineManager.CREDITS_QUICKPLAY_LEVEL = jsonObject.getInt("credits_quickplay_level");
	    		
	    		String serverTimeString = jsonObject.getString("server_time");
	    		
	    		// server_time must be fourteen digits: a four-digit year, then two digits each for
	    		// month, day, hour, minute and second. It is parsed in the device's default time
	    		// zone.
	    		Date serverTimeDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(serverTimeString);
	    		OnlineManager.initServerTime(serverTimeDate);

	    		sskkAndroidLog.dLog("ServerTime", "serverTimeString:" + serverTimeString + " serverTimeDate:" + serverTimeDate.toString());
	    		
	    		// Reached only when every field above parsed, since any exception jumps straight
	    		// to the catch.
	    		RatingViewGL.mLabelx10reGenerate = true;
	    		
	    	} catch (Exception e) {
	    		sskkAndroidLog.eLog("GroupsViewGL", "Error parsing inital response from server!", e);
	    	}
	    	 
	    	hideDialog(response);	

	    	// Example: min_client 12 with versionCode 10 shows the update message and switches to
	    	// GROUPS on the UI thread; equal versions pass.
	    	if (serverVersion > clientVersion) {
	    		displayMustUpdateDialog();
	    		
	    		PixelRainActivity.staticThis.runOnUiThread(new Runnable() {			    			    	
				   @Override
				   public void run () {			    					   
					   GameHandler.changeView(ViewEnum.GROUPS);	    	
				   }
		    	});  	   		    		    		
	    		
	    	}
	    }
	    
	    /**
	     * On failure the dialog is dismissed, a network error is shown and the view returns to
	     * GROUPS on the UI thread.
	     */
	    @Override
	    public void onFail (Response response) {
	    	hideDialog(response);
	    	
	        Messages.displayNetworkErrorMessage();
	        
	    	PixelRainActivity.staticThis.runOnUiThread(new Runnable() {			    			    	
			   @Override
			   public void run () {		
				   GameHandler.changeView(ViewEnum.GROUPS);	    	
			   }
	    	});
	    }
    }

	/**
	 * Receives levels from LevelStreamer. The disable flag, set through the synchronized
	 * disable(), turns every later callback into a no-op. Synchronization keeps a callback from
	 * running while the flag is being set.
	 */
	public static class StreamCallback implements LevelStreamer.CallbackLevelReady
	{
		private boolean disable = false;
		public synchronized void disable() {
			disable = true;
		}
				
		@Override
		public synchronized void onLevelReady(OnlineLevelInformation level) {
			if (!disable) {
				sskkAndroidLog.dLog("StreamCallback", "Got level " + level.getID());					
				
				Bundle msgLevelInfo = new Bundle();		
				
				msgLevelInfo.putString("title", level.getTitle());
				msgLevelInfo.putString("author", level.getAuthor());
				msgLevelInfo.putString("description", level.getDescription());
				
				// Level info is passed to levelDialoghandler as a Bundle so the toast is not shown
				// on the thread that delivers the level.
				Message msg = Message.obtain();
				msg.setData(msgLevelInfo);
				
				levelDialoghandler.sendMessage(msg);
							
				GameView.setLevelData(level);
				GameHandler.changeView(ViewEnum.GAME);
				SideBar.calculateIdealPositions();
				
				// Only non-negative ids are recorded in DBStorage, always with false as the second
				// argument.
				if (level.getIdInt() >= 0) {
					DBStorage.updateOrCreateLevel(level.getIdInt(), false);
				}
			}
		}

		@Override
		public synchronized void onLevelError() {
			if (!disable) {
				Messages.displayNetworkErrorMessage();
				sskkAndroidLog.dLog("StreamCallback", "Got level ERROR");
			}
		}

		@Override
		public synchronized void onNoMoreLevel() {
			if (!disable) {
				sskkAndroidLog.dLog("StreamCallback", "Got NO MORE LEVEL");
				
				// h1 is tested before h5, so when both are false the first message is the one
				// shown.
				if (levelStreamer != null && !levelStreamer.h1) {
					Messages.displayNoMoreHardLevel();
				} else if (levelStreamer != null && !levelStreamer.h5) {
					Messages.displayNoMoreEasyLevel();
				} else {
					Messages.displayNoMoreLevel();
				}
				GameHandler.changeView(ViewEnum.QUICKSTART);
				
				// Clearing the stream makes the next play press build a new LevelStreamer, since
				// touchEnded treats a null stream as needing one.
				levelStreamer = null;
			}
		}	
		
		private Dialog quickplayLevelDialog;

		// Shows the level info toast on the thread owning this handler
		private Handler levelDialoghandler = new Handler()
		{
		     @Override
		     public void handleMessage (Message msg)
		     {	    	 
		    	 // The text is the title, a newline, the by-text, a space, the author, a blank
		    	 // line and the description; String.valueOf and StringBuilder write a missing
		    	 // value as "null".
		    	 Bundle msgLevelInfo = msg.getData();
		    	 
		    	 String toastMessage = new StringBuilder(String.valueOf(msgLevelInfo.getString("title")))
		    	 					   .append("\n")
		    	 					   .append(PixelRainActivity.staticThis.getString(R.string.layout_quickplay_textby))
		    	 					   .append(" ")
		    	 					   .append(msgLevelInfo.getString("author"))
		    	 					   .append("\n\n")
		    	 					   .append(msgLevelInfo.getString("description"))
		    	 					   .toString();
		    	 
		    	 Toast.makeText(PixelRainActivity.staticThis, toastMessage, Toast.LENGTH_SHORT).show();
		     }
		};
	}
	
	// CALLBACKS //
	
	public static class DraftGetCallback extends CallbackWithLogin
	{
		/**
		 * The dialog comes from openDraftSubView through objectHelper; dismissal is posted to the
		 * UI thread.
		 */
		public void hideDialog(Response response) {	
	    	if (response.getOriginalRequest().objectHelper != null) {
	    		final ProgressDialog dialog = (ProgressDialog)response.getOriginalRequest().objectHelper;
		        PixelRainActivity.staticThis.runOnUiThread(new Runnable() {		    	
				   @Override
				   public void run () {		
				       dialog.dismiss();	    	
				   }
		    	});  	
		    }
	    }
		
		/**
		 * The body is parsed by Level.parseByte and marked as a draft before it becomes the level
		 * data for the GAME view.
		 */
		@Override
		public void onComplete(Response response) {	
			hideDialog(response);
			sskkAndroidLog.dLog("CallbackWithLogin", "Get draft succeeded");
			OnlineLevelInformation levelInfo = Level.parseByte(response.getBody());
			levelInfo.setDraft(true);

			GameView.setLevelData(levelInfo);
			GameHandler.changeView(ViewEnum.GAME);
		}

		@Override
		public void onRetriedAndFailed(Response response) {	
			hideDialog(response);
			sskkAndroidLog.dLog("CallbackWithLogin", "Get draft failed with code " + response.getCode());
			// Only -1 and 404 produce a message; any other code is logged and the dialog dismissed
			// with nothing shown.
			switch (response.getCode()) {
				case -1:
					PixelRainActivity.toastIndependantFromThread(R.string.toast_network_error, Toast.LENGTH_SHORT);
					break;
				case 404:
					Messages.displayDraftNotFound();
					break;
			}
		}
	}
	
	/**
	 * Sent by onEntry for stored credentials. On success it saves the logged-in state and chains a
	 * credit withdrawal request that takes over the same dialog. On failure it ends the chain
	 * itself, including any pending draft open.
	 */
	public static class LoginWithCreditsCallback implements Server.RequestCallback
	{
	    public ProgressDialog dialog;
	    
	    public void hideDialog (Response response) {	
	    	if (dialog != null) {
		        PixelRainActivity.staticThis.runOnUiThread(new Runnable() {		    	
				   @Override
				   public void run () {		
				       dialog.dismiss();	    	
				   }
		    	});  	
		    }
	    }
	    
	    @Override
	    public void onComplete (Response response) {	     	  	
	    	Login.setLoggedIn(true);
	    	Login.setCorrectCredentials(true);
	    	Login.saveCredentials();
	    	
	    	// hideDialog is not called on success because the dialog is handed to CreditsCallback,
	    	// which dismisses it after the credits reply, so one dialog spans both requests.
	    	Request req = Credits.getWithdrawRequest();
		    CreditsCallback callback = new CreditsCallback();
		    callback.dialog = dialog;
		    req.callback = callback;
		    OnlineManager.server.reqAsync(req);
	    }
	    
	    @Override
	    public void onFail (Response response) {  
	    	Login.setLoggedIn(false);
	    	Login.saveCredentials();
	    	
	    	hideDialog(response);
	    	
	    	switch (response.getCode()) {
		    	// A 409 marks the stored credentials as wrong and saves that, so onEntry's
		    	// isCorrectCredentials check stops resending them. Toasts and messages appear only
		    	// when a dialog was attached.
		    	case 409:
		    		if (dialog != null) PixelRainActivity.toastIndependantFromThread(R.string.toast_loggedinfailed, Toast.LENGTH_LONG);
		    		Login.setCorrectCredentials(false);
		    		Login.saveCredentials();
		    		break;
		    	default:
		    		if (dialog != null) {
		    			Messages.displayNetworkErrorMessage();
		    		}
		    		break;    		
		    }
	    	
	    	// A pending draft still opens after a failed login; openDraftSubView then finds the
	    	// user not logged in and shows the need-to-login message instead of sending a request.
	    	if (QuickStartGL.forceOpenDraftViewOnStateEntry) {
				QuickStartGL.forceOpenDraftViewOnStateEntry = false;
				PixelRainActivity.staticThis.runOnUiThread(new Runnable() {			    			    	
				   @Override
				   public void run () {			    					   
					   openDraftSubView();
				   }
		    	});
			}
	    }
	}   
	
	/**
	 * Final step of the login chain: it dismisses the shared dialog, applies any granted credits
	 * and opens a pending draft.
	 */
	public static class CreditsCallback implements Server.RequestCallback
	{
	    public ProgressDialog dialog;
	    
	    public void hideDialog (Response response) {	
	    	if (dialog != null) {
		        PixelRainActivity.staticThis.runOnUiThread(new Runnable() {		    	
				   @Override
				   public void run () {		
				       dialog.dismiss();	    	
				   }
		    	});  	
		    }
	    }
	    
	    @Override
	    public void onComplete (Response response) {	     	  	
	    	hideDialog(response);
	    	
	    	int creditsGranted = Credits.getCreditsFromResponse(response);
	    	sskkAndroidLog.dLog("CREDITS", "Got " + creditsGranted + " credits");
	    	// A grant of 0 or less changes nothing. A positive grant goes through
	    	// GamePreferences.addGameCredit and the returned total is shown in GroupsViewGL, with
	    	// a message only when AppSettings.EnableCoins is set.
	    	if (creditsGranted > 0) {
	    		int newTotal = GamePreferences.addGameCredit(creditsGranted);
	    		
	    		GroupsViewGL.SetCommonLabelCountCreditToDisplay(newTotal);
	    		
	    		if (AppSettings.EnableCoins) Messages.displayGotExtraCredits(creditsGranted, newTotal);
	    	}
	    	
	    	// Both onComplete and onFail consume the pending draft flag, so the draft opens
	    	// whether or not credits arrived.
	    	if (QuickStartGL.forceOpenDraftViewOnStateEntry) {
				QuickStartGL.forceOpenDraftViewOnStateEntry = false;
				PixelRainActivity.staticThis.runOnUiThread(new Runnable() {			    			    	
				   @Override
				   public void run () {			    					   
					   openDraftSubView();
				   }
		    	});
			}
	    }
	    
	    @Override
	    public void onFail (Response response) {	     	  	
	    	hideDialog(response);
	    	
	    	if (QuickStartGL.forceOpenDraftViewOnStateEntry) {
				QuickStartGL.forceOpenDraftViewOnStateEntry = false;
				PixelRainActivity.staticThis.runOnUiThread(new Runnable() {			    			    	
				   @Override
				   public void run () {			    					   
					   openDraftSubView();
				   }
		    	});
			}
	    }
	}
}
