/*
 * Builds, lays out, draws and handles taps for the pause screen, keeping every quad in static
 * fields shared across calls. generatePause creates each quad only if it is still null and places
 * it as a fraction of the GameView size. generateTextures then loads their textures into the given
 * GL context, skipping any that were never created. Each time the screen opens, onEntry picks
 * between two layouts: offline levels get five small retry buttons including extra-block modes,
 * online levels get three large ones. It then slides the x10 and x20 price tags to match.
 * touchEnded tests buttons in a fixed order, charges credits for paid restarts and switches the
 * view, and it reads the buttons without null checks, so generatePause must have run first.
 */
package sskk.pixelrain.opengl.views.game;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Color;
import android.widget.Toast;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.AppSettings;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButtonWithCaption;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;

public class PauseViewGL{

	/**
	 * Set to 50 by generatePause just before generateTextureObject reads it, so that order must be
	 * kept.
	 */
	private static float adsThicknessInGL;
	
	/**
	 * Small buttons drawn and tapped only while extraBlocksEnabled is true; btn_retry sits at 1/8
	 * of the width and the others follow in steps of 1.5/8.
	 */
	private static sskkQuadDrawableVBOButtonWithCaption btn_retry_severalextrablocks = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_retry_extrablockmode = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_retry_slugmode = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_retry_slowtime = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_retry = null;


	/**
	 * Large buttons used only while extraBlocksEnabled is false, at 1/4, 1/2 and 3/4 of the width.
	 */
	private static sskkQuadDrawableVBOButtonWithCaption btn_large_retry_slugmode = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_large_retry_slowtime = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_large_retry = null;
	public static sskkQuadDrawableVBOText  mLabelGamePaused;
	
	/**
	 * Price tags for the slow-time and slug restarts; their texts "x10" and "x20" match the 10 and
	 * 20 credits touchEnded deducts.
	 */
	public static sskkQuadDrawableVBOText  mLabelx3 = null;
	public static sskkQuadDrawableVBOText  mLabelx5 = null;

	//Extra block modes
	public static sskkQuadDrawableVBOText  mLabelx6 = null;
	public static sskkQuadDrawableVBOText  mLabelx15 = null;
	
	
	/**
	 * Coin icons, each placed just left of its price label so the pair straddles the button's
	 * column.
	 */
	private static sskkQuadDrawableVBOButton coinx3 = null;
	private static sskkQuadDrawableVBOButton coinx5 = null;
	private static sskkQuadDrawableVBOButton coinx6 = null;
	private static sskkQuadDrawableVBOButton coinx15 = null;

	
	/**
	 * Bottom row at 30% of the height: play at one third of the width, menu at two thirds (e.g.
	 * 600 and 1200 for a width of 1800).
	 */
	private static sskkQuadDrawableVBOButtonWithCaption menu = null;
	private static sskkQuadDrawableVBOButtonWithCaption play  = null;


	/** Whether the extra block retry buttons are available (offline levels only) */
	private static boolean extraBlocksEnabled = false;
	
	/** Last known value for the slow mode button's X position */
	private static float btn_restart_slowtime_position_x = GameView.getWidth() * 2.5f / 8;
	/** Last known value for the slug mode button's X position */
	private static float btn_restart_slugmode_position_x = GameView.getWidth() * 4 / 8;

	
	/**
	 * Safe to call again, because existing objects are kept and are neither recreated nor
	 * repositioned.
	 */
	public static void generatePause()
	{
		adsThicknessInGL = 50.0f;
		generateTextureObject();
	}
	
	/**
	 * Reruns the layout choice every time the pause screen is entered, so a switch between online
	 * and offline levels takes effect on the next pause.
	 */
	public static void onEntry()
	{
		extraBlocksEnabled = !GameView.isLevelOnline();
		updatePositionCoinsX3();
		updatePositionCoinsX5();
	}
	
	/**
	 * Picks the slow-time column from the layout and centers the coin+label pair on it. For a
	 * width of 800, offline gives 800*2.5/8 = 250 and online gives 800*2/4 = 400, the same X as
	 * btn_large_retry_slowtime. With a label 40 wide, the coin goes to 250-20-5 = 225 and the
	 * label to 250+20+5 = 275. Only the coin and label move here; btn_retry_slowtime keeps the X
	 * it got when it was created.
	 */
	private static void updatePositionCoinsX3()
	{
		//Reposition elements
		if ( extraBlocksEnabled )
		{
			btn_restart_slowtime_position_x = GameView.getWidth() * 2.5f / 8;
		}
		else
		{
			btn_restart_slowtime_position_x = GameView.getWidth() * 2 / 4;
		}
		
		//Update the positions of the coins and labels in case we need to slide btn_restart_slowtime
		float tmpWidthTextX3 = (mLabelx3==null?0:mLabelx3.GetTextWidth());
		if (coinx3 != null)
			coinx3.update(btn_restart_slowtime_position_x-tmpWidthTextX3*0.5f -5f, GameView.getHeight()*4.85f/10);
		if (mLabelx3 != null)
			mLabelx3.update(btn_restart_slowtime_position_x+tmpWidthTextX3*0.5f +5f, GameView.getHeight()*4.85f/10);
	}
	
	/**
	 * Same scheme for the slug column, but with no extra 5-unit gap. For a width of 800, offline
	 * gives 400 and online gives 600, matching btn_large_retry_slugmode at 3600/4800 of the width.
	 */
	private static void updatePositionCoinsX5()
	{
		//Reposition elements
		if ( extraBlocksEnabled )
		{
			btn_restart_slugmode_position_x = GameView.getWidth() * 4 / 8;
		}
		else
		{
			btn_restart_slugmode_position_x = GameView.getWidth() * 3 / 4;
		}
		
		//Update the positions of the coins and labels in case we need to slide btn_restart_slugmode		
		float tmpWidthTextX5 = (mLabelx5==null?0:mLabelx5.GetTextWidth());
		if (coinx5 != null)
			coinx5.update(btn_restart_slugmode_position_x-tmpWidthTextX5*0.5f, GameView.getHeight()*4.85f/10);
		if (mLabelx5 != null)
			mLabelx5.update(btn_restart_slugmode_position_x+tmpWidthTextX5*0.5f, GameView.getHeight()*4.85f/10);
	}
	
	public static void draw(GL10 gl)
	{
		drawPause(gl);
	}
	
	/**
	 * Menu, play and the title are drawn in both layouts; after them come the coin prices, then
	 * whichever button set extraBlocksEnabled selects.
	 */
	private static void drawPause(GL10 gl)	
	{
		if (menu != null)
			menu.draw(gl);
		if (play != null) 
			play.draw(gl);
		if (mLabelGamePaused != null)
			mLabelGamePaused.draw(gl);


		// The x10 and x20 prices and the shared credit counter appear in both layouts, but only
		// when coins are enabled.
		if ((AppSettings.EnableCoins))
		{
			//X3 and X5 labels
			GroupsViewGL.DisplayCommonLabelWithCreditCount( gl );
			if (mLabelx3 != null)
				mLabelx3.draw(gl);
			if (mLabelx5 != null)
				mLabelx5.draw(gl);
			if (coinx3 != null)
				coinx3.draw(gl);
			if (coinx5 != null)
				coinx5.draw(gl);
		}
				

		if (extraBlocksEnabled)
		{

			// The x20 and x40 prices of the extra-block modes are shown only in the offline
			// layout, since only its buttons use them.
			if ((AppSettings.EnableCoins))
			{
				//In extra block mode, we display also the other price
				if (mLabelx6 != null)
					mLabelx6.draw(gl);
				if (mLabelx15 != null)
					mLabelx15.draw(gl);
				
				if (coinx6 != null)
					coinx6.draw(gl);
				if (coinx15 != null)
					coinx15.draw(gl);
				
			}
			if (btn_retry_severalextrablocks != null)
				btn_retry_severalextrablocks.draw(gl);
			if (btn_retry_extrablockmode != null)
				btn_retry_extrablockmode.draw(gl);
			
			if (btn_retry_slugmode != null)
				btn_retry_slugmode.draw(gl);
			
			if (btn_retry_slowtime != null)
				btn_retry_slowtime.draw(gl);
			if (btn_retry != null)
				btn_retry.draw(gl);
			
		}
		else
		{
			if (btn_large_retry_slugmode != null)
				btn_large_retry_slugmode.draw(gl);
			if (btn_large_retry_slowtime != null)
				btn_large_retry_slowtime.draw(gl);
			if (btn_large_retry != null) 
				btn_large_retry.draw(gl);
		
		}			
	}
	
	public static void generateTextures(GL10 gl)
	{
		generateSharedTextures(gl);
	}
	
	/**
	 * Loads every quad from both layouts regardless of the current mode, so switching layouts in
	 * onEntry needs no reload; null objects are silently skipped.
	 */
	private static void generateSharedTextures(GL10 gl)
	{
		// Load the texture once for all.
		if (play != null)
			play.forceLoadTexture(gl);
		if (menu != null)
			menu.forceLoadTexture(gl);
		if (mLabelx3 != null)
			mLabelx3.forceLoadTexture(gl);
		if (mLabelx5 != null)
			mLabelx5.forceLoadTexture(gl);
		
		
		if (mLabelx6 != null)
			mLabelx6.forceLoadTexture(gl);
		if (mLabelx15 != null)
			mLabelx15.forceLoadTexture(gl);
		
		
		if (coinx3 != null)
			coinx3.forceLoadTexture(gl);
		if (coinx5 != null)
			coinx5.forceLoadTexture(gl);
		
		if (coinx6 != null)
			coinx6.forceLoadTexture(gl);
		if (coinx15 != null)
			coinx15.forceLoadTexture(gl);
		
		
		if (btn_retry_severalextrablocks != null)
			btn_retry_severalextrablocks.forceLoadTexture(gl);
		if (btn_retry_extrablockmode != null)
			btn_retry_extrablockmode.forceLoadTexture(gl);
		if (btn_retry_slugmode != null)
			btn_retry_slugmode.forceLoadTexture(gl);
		if (btn_retry_slowtime != null)
			btn_retry_slowtime.forceLoadTexture(gl);
		if (btn_retry != null)
			btn_retry.forceLoadTexture(gl);
		
		if (btn_large_retry_slugmode != null)
			btn_large_retry_slugmode.forceLoadTexture(gl);
		if (btn_large_retry_slowtime != null)
			btn_large_retry_slowtime.forceLoadTexture(gl);
		if (btn_large_retry != null) 
			btn_large_retry.forceLoadTexture(gl);

		if (mLabelGamePaused != null)
			mLabelGamePaused.forceLoadTexture(gl);		
	}
	

	
	/**
	 * All positions are fractions of GameView.getWidth and getHeight read at creation time.
	 * Buttons sit at 65% of the height, and the coin and price rows sit at 48.5%, just below them.
	 */
	private static void generateTextureObject()
	{
		float tmpHeight_GL_Screen = (GameView.getHeight() - adsThicknessInGL);

		if (mLabelGamePaused==null)
		{
			mLabelGamePaused = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.pauseview_game_paused), 80, Integer.valueOf(Color.BLACK));
			// The title is centered horizontally (6/12 of the width) near the top, at 89% of the
			// height.
			mLabelGamePaused.update(GameView.getWidth()*6/12, GameView.getHeight()*8.9f/10);			
		}

		if (menu==null)
		{
			menu = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.level_select_bt, PixelRainActivity.staticThis.getString(R.string.btn_levelselection), new cpVect(256,128), new cpVect(173,75));
			menu.update(GameView.getWidth()*1200/1800, GameView.getHeight()*300/1000);				
		}	
		if (play==null)
		{
			play = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.play_bt, PixelRainActivity.staticThis.getString(R.string.btn_resume) , new cpVect(256,128), new cpVect(173,75));
			play.update(GameView.getWidth()*1200/3600, GameView.getHeight()*300/1000);			
		}	
		
		if (btn_retry==null)
		{
			btn_retry = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.btn_retry) , new cpVect(128,128), new cpVect(128,75));
			// 1*1200/9600 is 1/8 of the width: for a width of 800 the plain small retry sits at
			// 100.
			btn_retry.update(GameView.getWidth()*1*1200/9600, GameView.getHeight()*650/1000);
		}		
		if (btn_large_retry==null)
		{
			btn_large_retry = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.btn_retry) , new cpVect(256,128), new cpVect(128,75));
			btn_large_retry.update(GameView.getWidth()*1/4, GameView.getHeight()*650/1000);
		}		
		if (btn_large_retry_slowtime==null)
		{
			btn_large_retry_slowtime = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slow) , new cpVect(256,128), new cpVect(128,75));
			btn_large_retry_slowtime.update(GameView.getWidth()*2400/4800, GameView.getHeight()*650/1000);
		}		
		if (btn_large_retry_slugmode==null)
		{
			btn_large_retry_slugmode = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slug) , new cpVect(256,128), new cpVect(128,75));
			btn_large_retry_slugmode.update(GameView.getWidth()*3600/4800, GameView.getHeight()*650/1000);
		}	
		
		// The flag is never reset, so once any object in a group is created, the coin and label of
		// every later group are also repositioned, even if they already existed.
		boolean isSpecialInit = false;
		
		if (btn_retry_slowtime==null)
		{
			isSpecialInit = true;
			btn_retry_slowtime = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slow) , new cpVect(128,128), new cpVect(128,75));
			// Uses the current value of btn_restart_slowtime_position_x. On a first call this is
			// the static initial value, width*2.5/8, since onEntry has not run yet.
			btn_retry_slowtime.update(btn_restart_slowtime_position_x, GameView.getHeight()*650/1000);
		}		
		//X3
		if (coinx3==null)
		{
			isSpecialInit = true;
			coinx3 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64,64), new cpVect(64,64));			
		}
		if (mLabelx3==null)
		{
			isSpecialInit = true;
			mLabelx3 = new sskkQuadDrawableVBOText("x10", 30, Integer.valueOf(Color.BLACK));			
		}
		//Set position if something was init NOW
		if (isSpecialInit)
		{
			// The width is read only after the label may have been created just above, so it is
			// never null here.
			float tmpWidthTextX3 = mLabelx3.GetTextWidth();
			coinx3.update(btn_restart_slowtime_position_x-tmpWidthTextX3*0.5f -5f, GameView.getHeight()*4.85f/10);
			mLabelx3.update(btn_restart_slowtime_position_x+tmpWidthTextX3*0.5f +5f, GameView.getHeight()*4.85f/10);
		}
		
		//<-> Slowtime
		
		if (btn_retry_slugmode==null)
		{
			isSpecialInit = true;
			btn_retry_slugmode = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slug) , new cpVect(128,128), new cpVect(128,75));
			btn_retry_slugmode.update(btn_restart_slugmode_position_x, GameView.getHeight()*650/1000);
		}	
		//X5
		if (coinx5==null)
		{
			isSpecialInit = true;
			coinx5 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64,64), new cpVect(64,64));			
		}
		if (mLabelx5==null)
		{
			isSpecialInit = true;
			mLabelx5 = new sskkQuadDrawableVBOText("x20", 30, Integer.valueOf(Color.BLACK));			
		}
		//Set position if something was init NOW
		if (isSpecialInit)
		{			
			float tmpWidthTextX5 = mLabelx5.GetTextWidth();
			coinx5.update(btn_restart_slugmode_position_x-tmpWidthTextX5*0.5f, GameView.getHeight()*4.85f/10);
			mLabelx5.update(btn_restart_slugmode_position_x+tmpWidthTextX5*0.5f, GameView.getHeight()*4.85f/10);
		}
		//<-> Slugmode
		
		
		
		//Restart and ExtraBlock
		float btn_restart_extrablockmode_position_x = GameView.getWidth() * 5.5f / 8;
		if (btn_retry_extrablockmode==null)
		{
			isSpecialInit = true;
			btn_retry_extrablockmode = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_extrablock) , new cpVect(128,128), new cpVect(128,75));
			btn_retry_extrablockmode.update(btn_restart_extrablockmode_position_x, GameView.getHeight()*650/1000);
		}			
		//X6
		if (coinx6==null)
		{
			isSpecialInit = true;
			coinx6 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64,64), new cpVect(64,64));			
		}
		if (mLabelx6==null)
		{
			isSpecialInit = true;
			// Same "x20" text as mLabelx5, matching the 20 credits the extra-block restart costs.
			mLabelx6 = new sskkQuadDrawableVBOText("x20", 30, Integer.valueOf(Color.BLACK));			
		}
		//Set position if something was init NOW
		if (isSpecialInit)
		{			
			float tmpWidthTextX6 = mLabelx6.GetTextWidth();
			coinx6.update(btn_restart_extrablockmode_position_x-tmpWidthTextX6*0.5f, GameView.getHeight()*4.85f/10);
			mLabelx6.update(0.5f*tmpWidthTextX6+btn_restart_extrablockmode_position_x, GameView.getHeight()*4.85f/10);
		}
		//<-> Restart with extrablock
		
		//Restart and several ExtraBlock
		float btn_restart_severalextrablocksmode_position_x = GameView.getWidth() * 7 / 8;
		if (btn_retry_severalextrablocks==null)
		{
			isSpecialInit = true;
			btn_retry_severalextrablocks = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_severalextrablocks) , new cpVect(128,128), new cpVect(128,75));
			btn_retry_severalextrablocks.update(btn_restart_severalextrablocksmode_position_x, GameView.getHeight()*650/1000);
		}	
		//X15
		if (coinx15==null)
		{
			isSpecialInit = true;
			coinx15 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64,64), new cpVect(64,64));			
		}
		if (mLabelx15==null)
		{
			isSpecialInit = true;
			// "x40" matches the 40 credits the several-extra-blocks restart deducts.
			mLabelx15 = new sskkQuadDrawableVBOText("x40", 30, Integer.valueOf(Color.BLACK));			
		}
		//Set position if something was init NOW
		if (isSpecialInit)
		{			
			float tmpWidthTextX15 = mLabelx15.GetTextWidth();
			coinx15.update(btn_restart_severalextrablocksmode_position_x-tmpWidthTextX15*0.5f, GameView.getHeight()*4.85f/10);
			mLabelx15.update(0.5f*tmpWidthTextX15+btn_restart_severalextrablocksmode_position_x, GameView.getHeight()*4.85f/10);
		}
		//<-> ReStart with several ExtraBlocks
		
	}
	
	/**
	 * Pause actions fire only on touch release; down, move and cancel are ignored.
	 */
	public static void touchDown(cpVect position)
	{
		//NOTHING YET
	}
	
	public static void touchMove(cpVect position)
	{	
		//NOTHING YET
	}

	public static void touchCanceled(){
		//Nothing
	}

	
	/**
	 * The first matching branch wins. Buttons of the inactive layout are gated by
	 * extraBlocksEnabled, so a hidden button lying under a visible one at the same spot cannot
	 * fire.
	 */
	public static void touchEnded(cpVect position)
	{	

		//Menu
		if(menu.isTouched(position))
		{
			// Leaving the pause screen returns online levels to QUICKSTART and offline levels to
			// the level list.
			if (GameView.isLevelOnline())
			{
			    GameHandler.changeView(ViewEnum.QUICKSTART);
			}
			else
			{
			    GameHandler.changeView(ViewEnum.LEVELS);
			}
		}
		//Play
		else if (play.isTouched(position))
		{
			// Resume switches to GAME without restarting, but still recomputes the sidebar first,
			// as every restart path does too.
			SideBar.calculateIdealPositions();
			SideBar.checkIfSkyDropConditions();
			GameHandler.changeView(ViewEnum.GAME);
		}
		//Standard restart
		else if ( (!extraBlocksEnabled && btn_large_retry.isTouched(position))
				|| (extraBlocksEnabled && btn_retry.isTouched(position)) )
		{
			// The free restart takes no arguments; the paid modes below pass mode values to
			// restartLevel instead.
			GameView.restartLevel();
			SideBar.calculateIdealPositions();
			SideBar.checkIfSkyDropConditions();
			GameHandler.changeView(ViewEnum.GAME);
		}
		//Several extra blocks + Restart
		else if (extraBlocksEnabled && btn_retry_severalextrablocks.isTouched(position))
		{
			// The balance is checked before subtracting, so it never goes below zero. With 45
			// credits the result is 5; with 39, only the toast appears and nothing else changes.
			if (GamePreferences.getGameCountCredits() >= 40)
			{
				int tmpResult = GamePreferences.getGameCountCredits() - 40;
				GamePreferences.setGameCountCredits(tmpResult);
				
				// Refreshes the shared counter drawn by DisplayCommonLabelWithCreditCount so the
				// new balance shows at once.
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(tmpResult);
				
				GameView.restartLevel(3, 1);
				SideBar.calculateIdealPositions();
				SideBar.checkIfSkyDropConditions();
				GameHandler.changeView(ViewEnum.GAME);
			}
			else
			{
				PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins, Toast.LENGTH_SHORT);
			}

		}
		//ExtraBlockMode+ Restart
		else if (extraBlocksEnabled && btn_retry_extrablockmode.isTouched(position))
		{			
			// Costs 20 credits; on success it restarts with restartLevel(1, 1), which differs only
			// in its first argument from the several-blocks call.
			if (GamePreferences.getGameCountCredits() >= 20)
			{
				int tmpResult = GamePreferences.getGameCountCredits() - 20;
				GamePreferences.setGameCountCredits(tmpResult);
				
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(tmpResult);
				
				GameView.restartLevel(1, 1);
				SideBar.calculateIdealPositions();
				SideBar.checkIfSkyDropConditions();
				GameHandler.changeView(ViewEnum.GAME);
			}
			else
			{
				PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins, Toast.LENGTH_SHORT);
			}

		}
		//SlugMode + Restart
		else if ( (!extraBlocksEnabled && btn_large_retry_slugmode.isTouched(position))
				|| (extraBlocksEnabled && btn_retry_slugmode.isTouched(position)) )
		{
			// Slug mode costs 20 credits and is reachable from either layout's slug button.
			if (GamePreferences.getGameCountCredits() >= 20)
			{
				int tmpResult = GamePreferences.getGameCountCredits() - 20;
				GamePreferences.setGameCountCredits(tmpResult);
				
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(tmpResult);

				GameView.restartLevel(3);
				SideBar.calculateIdealPositions();
				SideBar.checkIfSkyDropConditions();
				GameHandler.changeView(ViewEnum.GAME);
			}
			else
			{
				PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins, Toast.LENGTH_SHORT);
			}

		}
		//SlowMode +with Restart
		else if ( (!extraBlocksEnabled && btn_large_retry_slowtime.isTouched(position)) 
				|| (extraBlocksEnabled && btn_retry_slowtime.isTouched(position)) )
		{
			// Slow time is the cheapest paid restart at 10 credits; for example, 10 credits leave
			// a balance of 0, while 9 show the buy-coins toast.
			if (GamePreferences.getGameCountCredits() >= 10)
			{
				int tmpResult = GamePreferences.getGameCountCredits() - 10;
				GamePreferences.setGameCountCredits(tmpResult);
				
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(tmpResult);
				
				GameView.restartLevel(2);
				SideBar.calculateIdealPositions();
				SideBar.checkIfSkyDropConditions();
				GameHandler.changeView(ViewEnum.GAME);
			}
			else
			{
				PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins, Toast.LENGTH_SHORT);
			}

		}
	}
}
