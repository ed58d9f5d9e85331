/*
 * Builds, lays out, draws and handles taps for the screen shown after an online level is won or
 * lost, keeping all of its state in static fields. generateRating creates each drawable once, only
 * while it is null, and places it from the GameView size. generateTextures then uploads their
 * textures once a GL handle is available. didWin records the outcome and locks or unlocks the two
 * star rows, and onEntry binds the current level, restores the player's earlier ratings and
 * repositions the buttons. drawRating picks which widgets to show from the outcome and from
 * whether the level came from a search, touchEnded sends a tap to the first widget that matches
 * it, and rate posts the chosen ratings to the server asynchronously.
 */
package sskk.pixelrain.opengl.views.game;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Color;
import android.widget.Toast;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.AppSettings;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.CallbackWithLogin;
import sskk.pixelrain.network.DBStorage;
import sskk.pixelrain.network.Login;
import sskk.pixelrain.network.OnlineLevelInformation;
import sskk.pixelrain.network.OnlineManager;
import sskk.pixelrain.network.Rate;
import sskk.pixelrain.online.SearchDialog;
import sskk.pixelrain.online.SearchOptionDialog;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButtonWithCaption;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;
import sskk.pixelrain.opengl.Util.sskkStarRating;

public class RatingViewGL {
	/**
	 * Level this screen refers to; it is assigned in onEntry and read by drawRating, touchEnded
	 * and rate, so onEntry must run before any of them.
	 */
	public static OnlineLevelInformation levelInfo;
	
	private static sskkQuadDrawableVBOButtonWithCaption btn_restart_slugmode = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_restart_slowtime = null;
	public static sskkQuadDrawableVBOText mLabelx3 = null;
	public static sskkQuadDrawableVBOText mLabelx5 = null;
	private static sskkQuadDrawableVBOButton coinx3 = null;
	private static sskkQuadDrawableVBOButton coinx5 = null;
	
	public static sskkQuadDrawableVBOText mLabelRate = null;
	public static sskkQuadDrawableVBOText mLabelRateLost = null;
	public static sskkStarRating difficultyRating = null;
	public static sskkStarRating funRating = null;
	private static sskkQuadDrawableVBOButton retry_mini = null;
	private static sskkQuadDrawableVBOButton retry = null;
	private static sskkQuadDrawableVBOButton next = null;
	private static sskkQuadDrawableVBOButton skip = null;
	private static sskkQuadDrawableVBOButton menu = null;
	private static sskkQuadDrawableVBO pink = null;
	private static sskkQuadDrawableVBOButton coin = null;
	public static sskkQuadDrawableVBOText mLabelGET = null;
	public static sskkQuadDrawableVBOText mLabelx10 = null;
	/**
	 * When true, the next drawRating call rebuilds the reward label from the current
	 * OnlineManager.CREDITS_QUICKPLAY_LEVEL and uploads its texture, because the upload needs the
	 * GL handle that only the draw path receives.
	 */
	public static boolean mLabelx10reGenerate = false;
	
    private static float adsHeightInGL = 50f;
	
	/**
	 * Outcome of the last level, set by didWin; it selects the title, the buttons that are drawn
	 * and tappable, whether the stars take input, and whether rate sends anything.
	 */
	private static boolean won = false;
	private static Random rndInt = new Random();
	
	
	
	/**
	 * Only creates and places the objects; their textures are loaded later by generateTextures.
	 */
	public static void generateRating()
	{
		generateTextureObject();
	}
	
	public static void onEntry() {
		// Set here, not when a level loads: Next loads the next level before rate() sends this one's.
		levelInfo = (OnlineLevelInformation) GameView.getCurrentLevel();
		// Clearing the touched flags means rate sends nothing unless the player taps a star again
		// during this visit.
		if(difficultyRating != null) difficultyRating.setHasBeenTouched(false);
		if(funRating != null) funRating.setHasBeenTouched(false);

		// Shows the ratings the player already gave this level, as stored in its level
		// information.
		funRating.setCurrentSelected(levelInfo.getFunMyRating());
		difficultyRating.setCurrentSelected(levelInfo.getHardMyRating());
		
		//update database if won
		if(won && levelInfo.getIdInt() >= 0)
			DBStorage.updateOrCreateLevel(levelInfo.getIdInt(), true);

		// Runs last so the layout matches the won flag and the search status of the level just
		// bound.
		updateButtonsCoord();
	}
	
	/**
	 * Only skip and menu move; retry and next keep the places set in generateTextureObject.
	 */
	private static void updateButtonsCoord() {
		if(won)
		{
			// On an 800x480 view a win puts skip at (400, 137), the same place as next, but only
			// next is drawn and tappable after a win; menu goes to (600, 137), right of retry at
			// (200, 137).
			skip.update(GameView.getWidth()/2.0F, GameView.getHeight()*2.0f/7f);
			menu.update(GameView.getWidth()*3.0F/4.0F, GameView.getHeight()*2.0f/7f);
		}
		else
		{
			// Skip is never drawn for a search level, so menu takes the center.
			if(levelInfo != null && levelInfo.isSearchLevel())
			{
				skip.update(GameView.getWidth()/2.0F, GameView.getHeight()*3.7f/7f);
				menu.update(GameView.getWidth()/2.0F, GameView.getHeight()*2.0f/7f);
			}
			else
			{
				// A normal lost level puts skip and menu at thirds of the width, for example x =
				// 267 and 533 on an 800-wide view.
				skip.update(GameView.getWidth()/3.0F, GameView.getHeight()*2.0f/7f);
				menu.update(GameView.getWidth()*2.0F/3.0F, GameView.getHeight()*2.0f/7f);
			}
		}
	}

	public static void drawRating(GL10 gl)
	{
		if(difficultyRating != null)
			difficultyRating.drawStars(gl);
		else sskkAndroidLog.eLog("extra","starRating == null");
		if(funRating != null)
			funRating.drawStars(gl);
		else sskkAndroidLog.eLog("extra","funRating == null");
		
		if(won)
		{
			if(mLabelRate != null)
				mLabelRate.draw(gl);
		}
		else
		{
			if(mLabelRateLost != null)
				mLabelRateLost.draw(gl);
		}
		
		// Next and skip both lead to openNextOnlineLevel, and touchEnded ignores them for search
		// levels, so neither is drawn in that case.
		if(!levelInfo.isSearchLevel())
		{
			if(won)
			{
				if(next != null)
					next.draw(gl);
			}
			else
			{
				if(skip != null)
					skip.draw(gl);
			}
		}
		
		if(menu != null)
			menu.draw(gl);
		
		// The flag is cleared first, so the rebuild happens once per request.
		if(mLabelx10reGenerate)
		{
			mLabelx10reGenerate = false;
			
			if(mLabelx10 != null)
			{
				// Same placement as in generateTextureObject: the label's left edge sits 22 units
				// right of center, so width 800 and text width 40 give a center x of 400 + 42 =
				// 442.
				mLabelx10 = new sskkQuadDrawableVBOText("x"+OnlineManager.CREDITS_QUICKPLAY_LEVEL, 38.0f, Color.BLACK);
				float textWidth = mLabelx10.GetTextWidth();
				mLabelx10.update(GameView.getWidth()/2.0f + (22.f + 0.5f * textWidth), GameView.getHeight()*3.0f/7f);
				mLabelx10.forceLoadTexture(gl);
			}
		}
		
		// The reward strip appears only when coins are enabled and quick play pays a positive
		// amount.
		if(AppSettings.EnableCoins && OnlineManager.CREDITS_QUICKPLAY_LEVEL > 0)
		{
			if(pink != null)
				pink.draw(gl);
			
			if(mLabelGET != null)
				mLabelGET.draw(gl);			

			if(mLabelx10 != null)
				mLabelx10.draw(gl);
			
			if(coin != null)
				coin.draw(gl);
		}
		
		// A loss shows the credit count, the small retry and the two paid restart options with
		// their prices.
		if(!won)
		{
			GroupsViewGL.DisplayCommonLabelWithCreditCount(gl);
			
			//also display retry button
			if(retry_mini != null)
				retry_mini.draw(gl);
			if(btn_restart_slugmode != null)
				btn_restart_slugmode.draw(gl);
			if(btn_restart_slowtime != null)
				btn_restart_slowtime.draw(gl);
			
			if(AppSettings.EnableCoins)
			{
				if(mLabelx3 != null)
					mLabelx3.draw(gl);
				if(mLabelx5 != null)
					mLabelx5.draw(gl);
				
				if(coinx3 != null)
					coinx3.draw(gl);
				if(coinx5 != null)
					coinx5.draw(gl);
			}
		}
		else
		{
			if(retry != null)
				retry.draw(gl);
		}
	}
	
	/**
	 * Calls into both star ratings without null checks, so generateRating must have run first.
	 */
	public static void didWin(boolean win) {
		won = win;
		shouldItBeLocked();
	}

	/**
	 * Uploads textures only for objects that generateRating has already created; null fields are
	 * skipped.
	 */
	public static void generateTextures(GL10 gl) {
		generateSharedTextures(gl);		
	}
	
	public static boolean isWon() { return won; }

	private static void generateSharedTextures(GL10 gl) {
		if(difficultyRating != null)
			difficultyRating.forceLoadTexture(gl);
		if(funRating != null)
			funRating.forceLoadTexture(gl);
		
		if(mLabelRate != null)
			mLabelRate.forceLoadTexture(gl);
		if(mLabelRateLost != null)
			mLabelRateLost.forceLoadTexture(gl);
		
		if(retry != null)
			retry.forceLoadTexture(gl);
		if(retry_mini != null)
			retry_mini.forceLoadTexture(gl);
		
		if(next != null)
			next.forceLoadTexture(gl);
		if(skip != null)
			skip.forceLoadTexture(gl);
		
		if(menu != null)
			menu.forceLoadTexture(gl);
		if(pink != null)
			pink.forceLoadTexture(gl);
		if(coin != null)
			coin.forceLoadTexture(gl);
		
		if(mLabelGET != null)
			mLabelGET.forceLoadTexture(gl);
		if(mLabelx10 != null)
			mLabelx10.forceLoadTexture(gl);
		if(mLabelx3 != null)
			mLabelx3.forceLoadTexture(gl);
		if(mLabelx5 != null)
			mLabelx5.forceLoadTexture(gl);
		
		if(coinx3 != null)
			coinx3.forceLoadTexture(gl);
		if(coinx5 != null)
			coinx5.forceLoadTexture(gl);
		
		if(btn_restart_slugmode != null)
			btn_restart_slugmode.forceLoadTexture(gl);
		if(btn_restart_slowtime != null)
			btn_restart_slowtime.forceLoadTexture(gl);
	}

	/**
	 * Each object is created only while null, so repeated calls keep their first positions, except
	 * for the buttons that updateButtonsCoord moves; all positions are fractions of the GameView
	 * size.
	 */
	private static void generateTextureObject() {
		float adAreaYGL = GameView.getHeight() - adsHeightInGL;
		
		if(mLabelRate == null)
		{
			mLabelRate = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.ratingview_wonratethelevel), 80.0f, Color.BLACK);
			mLabelRate.update(GameView.getWidth()/2.0F, GameView.getHeight()*6.0f/7f);
		}
		if(mLabelRateLost == null)
		{
			mLabelRateLost = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.ratingview_lost), 80.0f, Color.BLACK);
			mLabelRateLost.update(GameView.getWidth()/2.0F, GameView.getHeight()*8.9f/10f);
		}

		if(funRating == null)
			funRating = new sskkStarRating(PixelRainActivity.staticThis.getString(R.string.ratingview_fun), 5,  GameView.getHeight()*5.0f/7f);
		if(difficultyRating == null)
			difficultyRating = new sskkStarRating(PixelRainActivity.staticThis.getString(R.string.ratingview_difficulty), 5,  GameView.getHeight()*10.0f/18f);
		if(retry == null)
		{
			retry = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.btn_retry), new cpVect(256f, 128.0f), new cpVect(173f, 75.0f));
			retry.update(GameView.getWidth()/4.0F, GameView.getHeight()*2.0f/7f);
		}
		if(next == null)
		{
			next = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.next_bt, PixelRainActivity.staticThis.getString(R.string.btn_next), new cpVect(256f, 128.0f), new cpVect(173f, 75.0f));
			next.update(GameView.getWidth()/2.0F, GameView.getHeight()*2.0f/7f);
		}
		if(skip == null)
		{
			skip = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.next_bt, PixelRainActivity.staticThis.getString(R.string.btn_skip), new cpVect(256f, 128.0f), new cpVect(173f, 75.0f));
			skip.update(GameView.getWidth()/2.0F, GameView.getHeight()*2.0f/7f);
		}

		
		if(menu == null)
		{
			menu = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.level_select_bt,  PixelRainActivity.staticThis.getString(R.string.btn_menu), new cpVect(256f, 128.0f), new cpVect(173f, 75.0f));
			menu.update(GameView.getWidth()*3.0F/4.0F, GameView.getHeight()*2.0f/7f);
		}
		
		// Also used as the height of the pink strip behind the reward text.
		float mLabelGETsize = 32f;		
		
		if(pink == null)
		{
			pink = new sskkQuadDrawableVBO(R.drawable.pink, new cpVect(1024f, mLabelGETsize));
			pink.update(GameView.getWidth()/2.0F, GameView.getHeight()*3.0f/7f);
		}
		if(coin == null)
		{
			coin = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64.0f, 64.0f), new cpVect(64.0f, 64.0f));
			coin.update(GameView.getWidth()/2.0F, GameView.getHeight()*3.0f/7f);
		}
		if(mLabelGET == null)
		{
			mLabelGET = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.ratingview_labelget), 38.0f, Color.BLACK);
			float textWidth = mLabelGET.GetTextWidth();
			// The right edge of the text stops 26 units left of center, where the coin sits; a
			// text width of 60 on an 800-wide view gives a center x of 400 - 56 = 344.
			mLabelGET.update(GameView.getWidth()/2.0f - (26.f + 0.5f * textWidth), GameView.getHeight()*3.0f/7f);
		}if(mLabelx10 == null)
		{
			mLabelx10 = new sskkQuadDrawableVBOText("x"+OnlineManager.CREDITS_QUICKPLAY_LEVEL, 38.0f, Color.BLACK);
			float textWidth = mLabelx10.GetTextWidth();
			mLabelx10.update(GameView.getWidth()/2.0f + (22.f + 0.5f * textWidth), GameView.getHeight()*3.0f/7f);
		}
		
		if(retry_mini == null)
		{
			retry_mini = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.btn_retry), new cpVect(256f, 128.0f), new cpVect(128.0f, 75.0f));
			retry_mini.update(GameView.getWidth()*1.0F/4.0F, GameView.getHeight()*6.5f/10f);
		}
		
		// Set when any object in the slow-time group is new, so that its coin and price label are
		// placed together.
		boolean justInitialized = false;
		float btn_restart_slowtime_position_x = GameView.getWidth()*2.0F/4.0F;
		if(btn_restart_slowtime == null)
		{
			justInitialized = true;
			btn_restart_slowtime = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slow), new cpVect(256f, 128.0f), new cpVect(128.0f, 75.0f));
			btn_restart_slowtime.update(btn_restart_slowtime_position_x, GameView.getHeight()*6.5f/10f);
		}
		
		
		if(coinx3 == null)
		{
			justInitialized = true;
			coinx3 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64.0f, 64.0f), new cpVect(64.0f, 64.0f));
		}
		if(mLabelx3 == null)
		{
			justInitialized = true;
			mLabelx3 = new sskkQuadDrawableVBOText("x10", 30f, Color.BLACK);
		}
		
		if(justInitialized)
		{
			float mLabelx3width = mLabelx3.GetTextWidth();
			// Coin and label straddle the button's x with an extra 5-unit gap; a button x of 400
			// and a text width of 40 give the coin at 375 and the label at 425.
			coinx3.update(btn_restart_slowtime_position_x - 0.5f*mLabelx3width - 5f, GameView.getHeight()*4.85f/10f);
			mLabelx3.update(0.5f*mLabelx3width + btn_restart_slowtime_position_x + 5f, GameView.getHeight()*4.85f/10f);
		}
		
		float btn_restart_slugmode_position_x = GameView.getWidth()*3.0F/4.0F;
		if(btn_restart_slugmode == null)
		{
			justInitialized = true;
			btn_restart_slugmode = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slug), new cpVect(256f, 128.0f), new cpVect(128.0f, 75.0f));
			btn_restart_slugmode.update(btn_restart_slugmode_position_x, GameView.getHeight()*6.5f/10f);
		}
		
		if(coinx5 == null)
		{
			justInitialized = true;
			coinx5 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64.0f, 64.0f), new cpVect(64.0f, 64.0f));
		}
		if(mLabelx5 == null)
		{
			justInitialized = true;
			mLabelx5 = new sskkQuadDrawableVBOText("x20", 30f, Color.BLACK);
		}
		
		// The flag carries over from the slow-time group, so a new object there also repositions
		// the slug-mode coin and label.
		if(justInitialized)
		{
			float mLabelx5width = mLabelx5.GetTextWidth();
			// No extra gap here: a button x of 600 and a text width of 40 give the coin at 580 and
			// the label at 620.
			coinx5.update(btn_restart_slugmode_position_x - 0.5f*mLabelx5width, GameView.getHeight()*4.85f/10f);
			mLabelx5.update(0.5f*mLabelx5width + btn_restart_slugmode_position_x, GameView.getHeight()*4.85f/10f);
		}
		
		updateButtonsCoord();
	}
	/**
	 * Branches are tested in order and only the first match acts, so the star rows take priority
	 * over any button under the same point.
	 */
	public static void touchEnded(cpVect transformedTouch) {
		
		// Any tap on this screen counts as activity for the level streamer.
		if(QuickStartGL.levelStreamer != null)
			QuickStartGL.levelStreamer.touchLastPlayed();
		
		// The star row returns true when the tap landed on it; the new choice is stored on
		// levelInfo as a string.
		if(funRating.touchEnded(transformedTouch))
		{
			levelInfo.setMyFunRating(Integer.toString(funRating.getCurrentSelected()));
		}
		else if(difficultyRating.touchEnded(transformedTouch))
		{
			levelInfo.setMyHardRating(Integer.toString(difficultyRating.getCurrentSelected()));
		}
		else if(retry.isTouched(transformedTouch) && won || retry_mini.isTouched(transformedTouch) && !won) {
			GameView.restartLevel();
		}
		else if(won && next.isTouched(transformedTouch) || !won && skip.isTouched(transformedTouch))
		{
			// For a search level the tap on next or skip is consumed and does nothing.
			if(!levelInfo.isSearchLevel())
				QuickStartGL.openNextOnlineLevel();
		}
		else if(menu.isTouched(transformedTouch)) {
			GameHandler.changeView(ViewEnum.QUICKSTART);
			// The saved search configuration is dropped only when a won search level is left while
			// the unfinished-levels filter is on and results have been refreshed since it was
			// checked.
			if(won && SearchOptionDialog.searchUnfinishedLevels && SearchOptionDialog.searchRefreshedSinceSearchUnfinishedLevelsChecked && levelInfo != null && levelInfo.isSearchLevel())
			{
				SearchDialog.previousConfig = null;
			}
		}
        else if(!won && btn_restart_slugmode.isTouched(transformedTouch)) {
        	// Costs 20 credits and restarts in mode 3; with 25 credits the balance becomes 5,
        	// while with 19 a buy-coins toast appears and the screen stays.
        	if(GamePreferences.getGameCountCredits() >= 20)
        	{
        		int totalCredits = GamePreferences.getGameCountCredits() - 20;
        		GamePreferences.setGameCountCredits(totalCredits);
        		// Keeps the on-screen credit count in step with the stored balance.
        		GroupsViewGL.SetCommonLabelCountCreditToDisplay(totalCredits);
        		GameView.restartLevel(3);
        		// The side bar is recalculated after the restart and before the view switches back
        		// to the game.
        		SideBar.calculateIdealPositions();
            	SideBar.checkIfSkyDropConditions();
        		GameHandler.changeView(ViewEnum.GAME);
        	}
        	else
        	{
        		PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins,Toast.LENGTH_SHORT);
        	}
        }
        else if(!won && btn_restart_slowtime.isTouched(transformedTouch)) {
        	// Same flow as slug mode, but it costs 10 credits and restarts in mode 2.
        	if(GamePreferences.getGameCountCredits() >= 10)
        	{
        		int totalCredits = GamePreferences.getGameCountCredits() - 10;
        		GamePreferences.setGameCountCredits(totalCredits);
        		GroupsViewGL.SetCommonLabelCountCreditToDisplay(totalCredits);
        		GameView.restartLevel(2);
        		SideBar.calculateIdealPositions();
            	SideBar.checkIfSkyDropConditions();
        		GameHandler.changeView(ViewEnum.GAME);
        	}
        	else
        	{
        		PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins,Toast.LENGTH_SHORT);
        	}
        }
	}

	/**
	 * Sends only when the level was won, the player is logged in, a star row was touched this
	 * visit and at least one value is non-zero. For example, fun set to 4 with difficulty left at
	 * 0 sends (id, 0, 4), since difficulty comes before fun.
	 */
	public static void rate()
	{
		if(won && Login.isLoggedIn() && (funRating.isHasBeenTouched() || difficultyRating.isHasBeenTouched()) && (difficultyRating.getCurrentSelected() != 0 || funRating.getCurrentSelected() != 0))
		{
			Request req = Rate.getRatingRequest(levelInfo.getID(), difficultyRating.getCurrentSelected(), funRating.getCurrentSelected());
			
			req.callback = new RatingCallback();
			
			// Returns at once; the reply goes to RatingCallback.
			OnlineManager.server.reqAsync(req);
		}
	}
	
	/**
	 * Both overrides do nothing, so the server's reply to a rating has no effect on this screen.
	 */
	public static class RatingCallback extends CallbackWithLogin {

		@Override
		public void onRetriedAndFailed(Response r) { }

		@Override
		public void onComplete(Response r) { }
		
	}

	/**
	 * The stars take input only after a win.
	 */
	private static void shouldItBeLocked()
	{
		if(won)
		{
			sskkAndroidLog.eLog("jason", "should it be locked : unlock");
			difficultyRating.unlock();
			funRating.unlock();
		}
		else
		{
			sskkAndroidLog.eLog("jason", "should it be locked : lock");
			difficultyRating.lock();
			funRating.lock();
		}
	}
	/**
	 * Re-applies the lock state from won alone; nothing here depends on the login result.
	 */
	public static void loginCallback() {
		shouldItBeLocked();		
	}
	
	public static void setFunAndDifficulty(float fun, float diff)
	{
		// parameters are ignored; both ratings are reset
		funRating.setCurrentSelected(0);
		// Neither rating is null-checked, so generateRating must have run first.
		difficultyRating.setCurrentSelected(0);
	}
}
