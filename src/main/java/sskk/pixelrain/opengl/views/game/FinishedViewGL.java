/*
 * End-of-level screen drawn with OpenGL. After a win it shows retry, next and menu buttons and,
 * when coins are on, the coins earned. After a loss it shows a lost label, a small retry button,
 * four paid restart modes with their coin costs, and optionally a skip button and a video-guide
 * button. All state is static and shared: won() or lost() set the outcome flags, onEntry() reads
 * them to place the buttons, generateFinished() builds the drawables once, generateTextures(gl)
 * uploads their textures, and draw and touchEnded branch on the same flags. touchEnded
 * dereferences buttons without null checks, so generateFinished must have run first.
 */
package sskk.pixelrain.opengl.views.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.XML.leveldata.Level;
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

public class FinishedViewGL
{
	/**
	 * Set to 50 only in generateFinished; it is still 0 when PINK_POSITION_Y is computed during
	 * class initialization.
	 */
	private static float adsHeightInGL;

	private static sskkQuadDrawableVBOButton retry_mini = null;
	private static sskkQuadDrawableVBOButton retry = null;
	private static sskkQuadDrawableVBOButton next = null;
	private static sskkQuadDrawableVBOButton menu = null;
	private static sskkQuadDrawableVBOButton btn_youtube = null;
	private static sskkQuadDrawableVBOButton skip = null;
	/**
	 * Centre x shared by the skip button and its coin-cost row; updateButtonsCoord moves it to a
	 * third or a quarter of the width depending on whether the guide button is shown.
	 */
	private static float btn_skip_position_x = GameView.getWidth()/3;

	public static sskkQuadDrawableVBOText mLabelWON = null;
	public static sskkQuadDrawableVBOText mLabelFINISHEDGROUP = null;
	public static sskkQuadDrawableVBOText mLabelLOST = null;
	public static sskkQuadDrawableVBOText mLabelGET = null;
	public static sskkQuadDrawableVBOText mLabelx10 = null;
	private static sskkQuadDrawableVBOButton coin = null;
	public static sskkQuadDrawableVBOText mLabelx50 = null;
	private static sskkQuadDrawableVBOButton coinx50 = null;
	public static sskkQuadDrawableVBOText mLabelxBonus = null;

	private static sskkQuadDrawableVBOButtonWithCaption btn_restart_severalextrablocks = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_restart_extrablockmode = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_restart_slugmode = null;
	private static sskkQuadDrawableVBOButtonWithCaption btn_restart_slowtime = null;
	public static sskkQuadDrawableVBOText mLabelx3 = null;
	public static sskkQuadDrawableVBOText mLabelx5 = null;
	public static sskkQuadDrawableVBOText mLabelx6 = null;
	public static sskkQuadDrawableVBOText mLabelx15 = null;
	private static sskkQuadDrawableVBOButton coinx3 = null;
	private static sskkQuadDrawableVBOButton coinx5 = null;
	private static sskkQuadDrawableVBOButton coinx6 = null;
	private static sskkQuadDrawableVBOButton coinx15 = null;

	/**
	 * Outcome flags written by won() and lost() and read by onEntry, drawFinished and touchEnded;
	 * all four keep their last values until the next won()/lost() call.
	 */
	private static boolean won = true;
	private static boolean DisplayLabelEarnedSomeCredits = false;
	private static boolean CanSkipTheLevel = false;
	private static boolean specialGroupBonus = false;
	private static boolean displayYoutubeBtn = false; 
	private static boolean groupFinishedBoolean = false;

	/**
	 * Must run after won() or lost(), since it reads won and CanSkipTheLevel to decide whether the
	 * guide button appears and where the other buttons go.
	 */
	public static void onEntry()
	{
		// the youtube guide button is shown only for a lost, skippable level that has a guide id
		if(!won && CanSkipTheLevel && GameView.getCurrentLevel() instanceof Level
				&& ((Level) GameView.getCurrentLevel()).getYoutubeGuideId() != null)
		{
			displayYoutubeBtn = true;
		}
		else
		{
			displayYoutubeBtn = false;
		}
		updateButtonsCoord();
	}

	/**
	 * Picks one of four layouts: won; lost and skippable without guide; lost and skippable with
	 * guide; lost and not skippable. Null checks let it run before generateTextureObject has built
	 * the buttons.
	 */
	private static void updateButtonsCoord()
	{
		if(won)
		{
			// On a win the menu joins retry (width/4) and next (width/2) on the row 64 units below
			// PINK_POSITION_Y, so it goes to the right quarter.
			if(menu != null)
				menu.update(3*GameView.getWidth()/4, PINK_POSITION_Y-(256/4));
		}
		else if(CanSkipTheLevel && !displayYoutubeBtn)
		{
			if(menu != null)
				menu.update(2*GameView.getWidth()/3,2*GameView.getHeight()/7);

			// Without the guide button, skip and menu split the row at one and two thirds of the
			// width.
			btn_skip_position_x = GameView.getWidth()/3;
			if(skip != null)
				skip.update(btn_skip_position_x,2*GameView.getHeight()/7);
			
			// The coin sits half a label width left of the skip centre and the label half a width
			// right, so the pair is centred under the button; for a width of 60 and centre 320 the
			// coin goes to 290 and the label to 350.
			if(mLabelx50 != null && coinx50 != null)
			{
				float textwidth = mLabelx50.GetTextWidth();
				coinx50.update(btn_skip_position_x- 0.5f*textwidth, 4.1f*GameView.getHeight()/10f);
				mLabelx50.update(btn_skip_position_x+ 0.5f*textwidth, 4.1f*GameView.getHeight()/10f);
			}
		}
		else if(CanSkipTheLevel && displayYoutubeBtn)
		{
			if(menu != null)
				menu.update(GameView.getWidth()/2,2*GameView.getHeight()/7);

			// With the guide button at 3/4 width (set when it is created), skip moves to 1/4 and
			// menu to the middle, giving three evenly spaced buttons.
			btn_skip_position_x = GameView.getWidth()/4;
			if(skip != null)
				skip.update(btn_skip_position_x,2*GameView.getHeight()/7);
			
			if(mLabelx50 != null && coinx50 != null)
			{
				float textwidth = mLabelx50.GetTextWidth();
				coinx50.update(btn_skip_position_x- 0.5f*textwidth, 4.1f*GameView.getHeight()/10f);
				mLabelx50.update(btn_skip_position_x+ 0.5f*textwidth, 4.1f*GameView.getHeight()/10f);
			}
		}
		else
		{
			if(menu != null)
				menu.update(GameView.getWidth()/2,2*GameView.getHeight()/7);
		}
	}

	public static void generateFinished() 
	{
		// Assigned before the drawables are built, but PINK_POSITION_Y was already fixed from the
		// earlier value.
		adsHeightInGL = 50F;
		generateTextureObject();
	}

	public static void draw(GL10 gl)
	{
		drawFinished(gl);
	}

	//at draw we check for the level mode .. display retry&next or just retry button.
	public void didWin(boolean b)
	{
		won = b;
	}

	/**
	 * Fixed once at class initialization, when adsHeightInGL still holds its default 0, so it
	 * equals half of GameView.getHeight() at that moment. Later writes to adsHeightInGL do not
	 * move it. Labels sit 64 units (256/4) above it and buttons 64 below.
	 */
	private static final float PINK_POSITION_Y = (GameView.getHeight()-adsHeightInGL)/2 +adsHeightInGL;

	private static void drawFinished(GL10 gl) 
	{
		// The else branch runs on a loss and also whenever next is still null, even after a win.
		if(next != null && won)
		{
			next.draw(gl);
			
			// groupFinishedBoolean comes from GameView.hasNextLevel(): when a next level exists
			// the won label is drawn, otherwise the finished-group label.
			if(groupFinishedBoolean)
				mLabelWON.draw(gl); 
			else
				mLabelFINISHEDGROUP.draw(gl);
			
			if(AppSettings.EnableCoins)
			{
				if(DisplayLabelEarnedSomeCredits)
				{
					if(mLabelGET != null)
						mLabelGET.draw(gl); 
					// A special bonus swaps the x20 reward label for the x200 one; both are placed
					// at the same spot right of the coin.
					if(specialGroupBonus)
					{
						if(mLabelxBonus != null){
							mLabelxBonus.draw(gl); 
						}
					}
					else
					{
						if(mLabelx10 != null)
							mLabelx10.draw(gl); 	
					}
					if(coin != null)
						coin.draw(gl);
				}			
			}
		}
		else
		{
			mLabelLOST.draw(gl); 

			// The skip cost row is drawn only together with the skip button itself.
			if(CanSkipTheLevel)
			{
				if(skip != null)
				{
					skip.draw(gl);
					if(AppSettings.EnableCoins)
					{
						if(mLabelx50 != null)
							mLabelx50.draw(gl);
						if(coinx50 != null)
							coinx50.draw(gl);
					}
				}
			}
		}

		if(AppSettings.EnableCoins)
		{
			GroupsViewGL.DisplayCommonLabelWithCreditCount(gl);
		}
		
		if(menu != null)
			menu.draw(gl);

		
		// After a loss the full-size retry is replaced by retry_mini plus the four paid restart
		// buttons and their cost rows; after a win only the full retry is drawn.
		if(!won)
		{	
			if(AppSettings.EnableCoins)
			{
				GroupsViewGL.DisplayCommonLabelWithCreditCount(gl);
			}
			if(retry_mini != null)
				retry_mini.draw(gl);
			
			if(btn_restart_severalextrablocks!= null)
				btn_restart_severalextrablocks.draw(gl);
			if(btn_restart_extrablockmode != null)
				btn_restart_extrablockmode.draw(gl);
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
				if(mLabelx6 != null)
					mLabelx6.draw(gl);
				if(mLabelx15 != null)
					mLabelx15.draw(gl);
				if(coinx6 != null)
					coinx6.draw(gl);
				if(coinx15 != null)
					coinx15.draw(gl);
			}
		}
		else 
		{
			if(retry != null)
				retry.draw(gl);	
		}

		// displayYoutubeBtn is set only in onEntry, and only for a lost, skippable Level that has
		// a guide id.
		if(displayYoutubeBtn)
		{
			btn_youtube.draw(gl);
		}
	}

	public static void generateTextures(GL10 gl) 
	{
		generateSharedTextures(gl);
	}

	/**
	 * Uploads textures for every drawable built so far; null checks let it run before
	 * generateTextureObject. Buttons created after this call get no forced load from here.
	 */
	private static void generateSharedTextures(GL10 gl) 
	{
		if(retry != null)
			retry.forceLoadTexture(gl);
		if(retry_mini != null)
			retry_mini.forceLoadTexture(gl);
		
		if(next != null)
			next.forceLoadTexture(gl);
		
		if(coin!= null)
			coin.forceLoadTexture(gl);
		if(coinx50!= null)
			coinx50.forceLoadTexture(gl);

		if(menu != null)
			menu.forceLoadTexture(gl);
		if(skip != null)
			skip.forceLoadTexture(gl);
		if(mLabelLOST != null)
			mLabelLOST.forceLoadTexture(gl);
		if(mLabelWON != null)
			mLabelWON.forceLoadTexture(gl);
		if(mLabelGET != null)
			mLabelGET.forceLoadTexture(gl);
		if(mLabelx10 != null)
			mLabelx10.forceLoadTexture(gl);
		if(mLabelxBonus != null)
			mLabelxBonus.forceLoadTexture(gl);
		if(mLabelx50 != null)
			mLabelx50.forceLoadTexture(gl);
		if(mLabelFINISHEDGROUP != null)
			mLabelFINISHEDGROUP.forceLoadTexture(gl);
		if(mLabelx3 != null)
			mLabelx3.forceLoadTexture(gl);
		if(mLabelx5 != null)
			mLabelx5.forceLoadTexture(gl);
		if(mLabelx6 != null)
			mLabelx6.forceLoadTexture(gl);
		if(mLabelx15 != null)
			mLabelx15.forceLoadTexture(gl);
		if(coinx3 != null)
			coinx3.forceLoadTexture(gl);
		if(coinx5 != null)
			coinx5.forceLoadTexture(gl);
		if(coinx6 != null)
			coinx6.forceLoadTexture(gl);
		if(coinx15 != null)
			coinx15.forceLoadTexture(gl);
		if(btn_restart_severalextrablocks != null)
			btn_restart_severalextrablocks.forceLoadTexture(gl);
		if(btn_restart_extrablockmode != null)
			btn_restart_extrablockmode.forceLoadTexture(gl);
		if(btn_restart_slugmode != null)
			btn_restart_slugmode.forceLoadTexture(gl);
		if(btn_restart_slowtime != null)
			btn_restart_slowtime.forceLoadTexture(gl);
		
		if(btn_youtube != null)
			btn_youtube.forceLoadTexture(gl);
	}

	/**
	 * Each drawable is created only while its field is null, so repeated calls keep existing
	 * objects and their positions. The full-size buttons use a 256x128 texture shown at 173x75.
	 */
	private static void generateTextureObject()
	{
		if(btn_youtube == null)
		{
			btn_youtube = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.btn_youtube, PixelRainActivity.staticThis.getString(R.string.btn_youtube), new cpVect(256, 128), new cpVect(173, 75));
			btn_youtube.update(3*GameView.getWidth()/4, 2f*GameView.getHeight()/7f);
		}
		
		if(next == null)
		{
			next = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.next_bt, PixelRainActivity.staticThis.getString(R.string.btn_next), new cpVect(256, 128), new cpVect(173, 75));
			next.update(GameView.getWidth()/2, PINK_POSITION_Y-(256/4));
		}

		if(menu == null)
		{
			menu = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.level_select_bt, PixelRainActivity.staticThis.getString(R.string.btn_menu), new cpVect(256, 128), new cpVect(173, 75));
			menu.update(2*GameView.getWidth()/3, PINK_POSITION_Y-(256/4));
		}

		float unitsize = 80;
		if(mLabelLOST == null) 
		{ 
			mLabelLOST = new sskkQuadDrawableVBOText( PixelRainActivity.staticThis.getString(R.string.finishedview_lost), unitsize, Color.BLACK);
			mLabelLOST.update(GameView.getWidth()/2, 8.9f*GameView.getHeight()/10);
		}

		if(mLabelWON == null) { mLabelWON = new sskkQuadDrawableVBOText( PixelRainActivity.staticThis.getString(R.string.finishedview_won), unitsize, Color.BLACK); 
							mLabelWON.update(GameView.getWidth()/2,PINK_POSITION_Y+(256/4));
							}
		
		if(mLabelGET == null) { mLabelGET = new sskkQuadDrawableVBOText( PixelRainActivity.staticThis.getString(R.string.finishedview_got), 38, Color.BLACK);
								float textwidth = mLabelGET.GetTextWidth();
								mLabelGET.update( (GameView.getWidth()/2) - (26+ 0.5f*textwidth) ,PINK_POSITION_Y+(256/4)- 60);	
							}
		// The displayed reward text is fixed here; the label is shifted right of centre by 22 plus
		// half its width so it clears the coin drawn at width/2.
		if(mLabelx10 == null) { mLabelx10 = new sskkQuadDrawableVBOText( "x20", 38, Color.BLACK);  
							float textwidth = mLabelx10.GetTextWidth();
							mLabelx10.update( (GameView.getWidth()/2) + (22+ 0.5f*textwidth) ,PINK_POSITION_Y+(256/4)- 60);
							}
		
		if(coin == null) {
			coin = new sskkQuadDrawableVBOButton(R.drawable.coin, new cpVect(64, 64), new cpVect(64, 64));
			if(coin != null)
				coin.update(GameView.getWidth()/2, PINK_POSITION_Y+(256/4)- 60);
			}

		// Becomes true when any part of the skip group is new, so the coin and label are
		// repositioned from the label's measured width; both must exist by then, which the three
		// creations above ensure.
		boolean resetTextcalc = false;
		if(skip == null)
		{
			resetTextcalc = true;
			skip = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.skip, PixelRainActivity.staticThis.getString(R.string.btn_skip), new cpVect(256, 128), new cpVect(173, 75));
			skip.update(btn_skip_position_x, 2*GameView.getHeight()/7);
		}
		if(coinx50 == null)	
		{
			resetTextcalc = true;
			coinx50 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64, 64), new cpVect(64, 64));
		}			
		if(mLabelx50 == null){
			resetTextcalc = true;
			mLabelx50 = new sskkQuadDrawableVBOText( "x90 ", 30, Color.BLACK); 
		}
		if(resetTextcalc){
			resetTextcalc = false;
			float textwidth = mLabelx50.GetTextWidth();
			coinx50.update(btn_skip_position_x- 0.5f*textwidth, 4.1f*GameView.getHeight()/10f);
			mLabelx50.update(btn_skip_position_x+ 0.5f*textwidth, 4.1f*GameView.getHeight()/10f);
		}
					
		if(mLabelxBonus == null) { mLabelxBonus = new sskkQuadDrawableVBOText( "x200", 38, Color.BLACK);
								float textwidth = mLabelxBonus.GetTextWidth();
								mLabelxBonus.update( (GameView.getWidth()/2) + (22+ 0.5f*textwidth) ,PINK_POSITION_Y+(256/4)- 60);
							}
		if(mLabelFINISHEDGROUP == null) { mLabelFINISHEDGROUP = new sskkQuadDrawableVBOText( PixelRainActivity.staticThis.getString(R.string.finishedview_finishedgroup), unitsize, Color.BLACK); 
								mLabelFINISHEDGROUP.update(GameView.getWidth()/2, PINK_POSITION_Y+(256/4));
							}
		// Builds the shared credit-count label that drawFinished shows through GroupsViewGL.
		GroupsViewGL.InitCommonDrawable();

		//retry buttons and paid restart modes with their coin costs
		{
			// The restart buttons sit on one row at 6.5/10 of the height, at x = 1/8, 2.5/8, 4/8,
			// 5.5/8 and 7/8 of the width, with cost rows at 4.85/10. The cost texts match the
			// prices charged in touchEnded: 10 slow time, 20 slug mode, 20 extra block, 40 several
			// extra blocks.
			if(retry == null)
			{
				retry = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_bt, PixelRainActivity.staticThis.getString(R.string.btn_retry), new cpVect(256, 128), new cpVect(173, 75));
				retry.update(GameView.getWidth()/4, PINK_POSITION_Y-(256/4));
			}
			if(retry_mini == null)
			{
				retry_mini = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.btn_retry), new cpVect(128, 128), new cpVect(128, 75));
				retry_mini.update(GameView.getWidth()*1f/8f, 6.5f*GameView.getHeight()/10f);
			}
			float btn_restart_slowtime_position_x = GameView.getWidth()*2.5f/8f;
			if(btn_restart_slowtime == null)
			{
				resetTextcalc = true;
				btn_restart_slowtime = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slow), new cpVect(128, 128), new cpVect(128, 75));
				btn_restart_slowtime.update(btn_restart_slowtime_position_x, 6.5f*GameView.getHeight()/10f);
			}
			if(coinx3 == null)
			{
				resetTextcalc = true;
				coinx3 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64, 64), new cpVect(64, 64));
			}			
			if(mLabelx3 == null){
				resetTextcalc = true;
				mLabelx3 = new sskkQuadDrawableVBOText( "x10", 30, Color.BLACK); 
			}
			// resetTextcalc is not cleared after the skip group's reset, so once any restart group
			// creates something, every later group is repositioned as well.
			if(resetTextcalc){
				float textwidth = mLabelx3.GetTextWidth();
				// The extra 5 units on each side widen the gap between coin and label for this
				// row; the several-extra-blocks row uses 1.
				coinx3.update(btn_restart_slowtime_position_x- 0.5f*textwidth - 5, 4.85f*GameView.getHeight()/10f);
				mLabelx3.update(btn_restart_slowtime_position_x+ 0.5f*textwidth + 5, 4.85f*GameView.getHeight()/10f);
			}
			
			float btn_restart_slugmode_position_x = GameView.getWidth()*4f/8f;
			if(btn_restart_slugmode == null)
			{
				resetTextcalc = true;
				btn_restart_slugmode = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_slug), new cpVect(128, 128), new cpVect(128, 75));
				btn_restart_slugmode.update(btn_restart_slugmode_position_x, 6.5f*GameView.getHeight()/10f);
			}
			if(coinx5 == null)
			{
				resetTextcalc = true;
				coinx5 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64, 64), new cpVect(64, 64));
			}			
			if(mLabelx5 == null){
				resetTextcalc = true;
				mLabelx5 = new sskkQuadDrawableVBOText( "x20", 30, Color.BLACK); 
			}
			if(resetTextcalc){
				float textwidth = mLabelx5.GetTextWidth();
				coinx5.update(btn_restart_slugmode_position_x- 0.5f*textwidth, 4.85f*GameView.getHeight()/10f);
				mLabelx5.update(btn_restart_slugmode_position_x+ 0.5f*textwidth, 4.85f*GameView.getHeight()/10f);
			}

			float btn_restart_extrablockmode_position_x = GameView.getWidth()*5.5f/8f;
			if(btn_restart_extrablockmode == null)
			{
				resetTextcalc = true;
				btn_restart_extrablockmode = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_extrablock), new cpVect(128, 128), new cpVect(128, 75));
				btn_restart_extrablockmode.update(btn_restart_extrablockmode_position_x, 6.5f*GameView.getHeight()/10f);
			}
			if(coinx6 == null)
			{
				resetTextcalc = true;
				coinx6 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64, 64), new cpVect(64, 64));
			}			
			if(mLabelx6 == null){
				resetTextcalc = true;
				mLabelx6 = new sskkQuadDrawableVBOText( "x20", 30, Color.BLACK); 
			}
			if(resetTextcalc){
				float textwidth = mLabelx6.GetTextWidth();
				coinx6.update(btn_restart_extrablockmode_position_x- 0.5f*textwidth, 4.85f*GameView.getHeight()/10f);
				mLabelx6.update(btn_restart_extrablockmode_position_x+ 0.5f*textwidth, 4.85f*GameView.getHeight()/10f);
			}

			float btn_restart_severalextrablocksmode_position_x = GameView.getWidth()*7f/8f;
			if(btn_restart_severalextrablocks == null)
			{
				resetTextcalc = true;
				btn_restart_severalextrablocks = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.retry_mini_bt, PixelRainActivity.staticThis.getString(R.string.pauseview_retry_severalextrablocks), new cpVect(128, 128), new cpVect(128, 75));
				btn_restart_severalextrablocks.update(btn_restart_severalextrablocksmode_position_x, 6.5f*GameView.getHeight()/10f);
			}
			if(coinx15 == null)
			{
				resetTextcalc = true;
				coinx15 = new sskkQuadDrawableVBOButton(R.drawable.coin_small, new cpVect(64, 64), new cpVect(64, 64));
			}			
			if(mLabelx15 == null){
				resetTextcalc = true;
				mLabelx15 = new sskkQuadDrawableVBOText( "x40", 30, Color.BLACK); 
			}
			if(resetTextcalc){
				float textwidth = mLabelx15.GetTextWidth();
				coinx15.update(btn_restart_severalextrablocksmode_position_x- 0.5f*textwidth - 1, 4.85f*GameView.getHeight()/10f);
				mLabelx15.update(btn_restart_severalextrablocksmode_position_x+ 0.5f*textwidth + 1, 4.85f*GameView.getHeight()/10f);
			}

			// Repositions menu, skip and the skip cost row for the current outcome flags,
			// overriding the creation-time positions above.
			updateButtonsCoord(); //func call to put other buttons at their correct place
					
		}
	}

	/**
	 * Process touch event
	 * 
	 * @param pt
	 */
	public static void touchEnded(cpVect pt) 
	{
		// Only the first matching branch acts. Every button is dereferenced without a null check,
		// so generateFinished must already have run. The won checks keep hidden buttons from
		// reacting: retry only after a win, retry_mini only after a loss.
		if ((retry.isTouched(pt) && won)  || (retry_mini.isTouched(pt) && !won)) 
		{
			GameView.restartLevel();
		}
		else if (won && next.isTouched(pt))	// do not process touch on "next" button if level lost
		{
			GameView.loadNext();
		}
		else if (menu.isTouched(pt)) 
		{
			// Menu is tested before skip, guide and the paid modes, so a touch that hits both goes
			// to the level list.
			GameHandler.changeView(ViewEnum.LEVELS);
		}
		else if(CanSkipTheLevel && skip.isTouched(pt))
		{
			PushSkipButton();
		}
		else if(displayYoutubeBtn && btn_youtube.isTouched(pt))
		{
			// The cast is backed by displayYoutubeBtn, which onEntry sets only when the current
			// level is a Level with a non-null guide id; the id is appended to the watch URL and
			// opened with an ACTION_VIEW intent.
			PixelRainActivity.staticThis.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + ((Level)(GameView.getCurrentLevel())).getYoutubeGuideId() ) ));
		}
		else if(!won && btn_restart_slugmode.isTouched(pt))
		{
			// Each paid restart reads the stored credits, checks them against the price, stores
			// the reduced count and refreshes the shared label before restarting; with 25 credits
			// slug mode leaves 5, with 15 credits only the toast is shown.
			if(GamePreferences.getGameCountCredits() >= 20)
			{
				int currentcredits = GamePreferences.getGameCountCredits()-20;
				GamePreferences.setGameCountCredits(currentcredits );
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(currentcredits);
				GameView.restartLevel(3);
				// After the restart the side bar is recomputed and the view switches back to GAME,
				// in that order, for each of the four paid modes.
				SideBar.calculateIdealPositions();
				SideBar.checkIfSkyDropConditions();
				GameHandler.changeView(ViewEnum.GAME);
			}
			else
			{
				PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins, Toast.LENGTH_SHORT);
			}
		}
		else if(!won && btn_restart_slowtime.isTouched(pt))
		{
			// Slow time costs 10 and restarts with argument 2.
			if(GamePreferences.getGameCountCredits() >= 10)
			{
				int currentcredits = GamePreferences.getGameCountCredits()-10;
				GamePreferences.setGameCountCredits(currentcredits );
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(currentcredits);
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
		else if(!won && btn_restart_severalextrablocks.isTouched(pt))
		{
			// Several extra blocks costs 40 and restarts with arguments (3, 1).
			if(GamePreferences.getGameCountCredits() >= 40)
			{
				int currentcredits = GamePreferences.getGameCountCredits()-40;
				GamePreferences.setGameCountCredits(currentcredits );
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(currentcredits);
				GameView.restartLevel(3,1);
				SideBar.calculateIdealPositions();
				SideBar.checkIfSkyDropConditions();
				GameHandler.changeView(ViewEnum.GAME);
			}
			else
			{
				PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins, Toast.LENGTH_SHORT);
			}
		}	
		else if(!won && btn_restart_extrablockmode.isTouched(pt))
		{
			// Extra block costs 20 like slug mode but restarts with arguments (1, 1) instead of 3.
			if(GamePreferences.getGameCountCredits() >= 20)
			{
				int currentcredits = GamePreferences.getGameCountCredits()-20;
				GamePreferences.setGameCountCredits(currentcredits );
				GroupsViewGL.SetCommonLabelCountCreditToDisplay(currentcredits);
				GameView.restartLevel(1,1);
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

	/**
	 * The 90-credit threshold is checked whether or not coins are enabled. With coins on, skipping
	 * waits for a confirmation dialog; otherwise it happens at once.
	 */
	private static void PushSkipButton()
	{
		if(GamePreferences.getGameCountCredits() >= 90)
		{
			if(AppSettings.EnableCoins)
			{
				// Android dialogs must be built on the UI thread, so the dialog is posted there
				// instead of being created in the touch handler.
				PixelRainActivity.staticThis.runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{		
						Context context = PixelRainActivity.staticThis;
						String res = context.getString(R.string.skip_level_confirmation);
						// The confirmation text carries the placeholder ZZZ, replaced here by the
						// cost 90 that matches the threshold above.
						res = res.replaceAll("ZZZ", "90");
						
						final SpannableString s = new SpannableString(res);
						Linkify.addLinks(s, Linkify.ALL);
						final TextView message = new TextView(context);
						message.setGravity(Gravity.CENTER_HORIZONTAL);
						message.setTextColor(message.getTextColors().getDefaultColor());
						
						message.setText(s);
						
						AlertDialog dialog = new AlertDialog.Builder(context)
						.setIcon(R.drawable.coin)
						.setTitle(R.string.finishedview_titleskiplevel)
						.setView(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Runs on the UI thread when OK is tapped; cancel, back or a tap
								// outside the dialog close it without skipping.
								SkipLevel();
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.setCancelable(true);
						dialog.show();
					}
				});
			}
			else
			{
				SkipLevel();
			}
		}
		else
		{
			PixelRainActivity.toastIndependantFromThread(R.string.toast_buy_coins, Toast.LENGTH_SHORT);
		}
	}		
		
	 /**
	  * The current level is marked skipped before the next one is loaded.
	  */
	 static void SkipLevel()
	 {
		GameView.skipCurrentLevel();
		GameView.loadNext();
	 }	

	/**
	 * Called on a win before onEntry. Clearing CanSkipTheLevel keeps the skip button and its touch
	 * branch inactive, and hasNextLevel chooses which headline drawFinished shows.
	 */
	public static void won(boolean isATileBeingCountedForCoinCredit, boolean specialBonus) 
	{
		won = true;
		//get has next level
		groupFinishedBoolean = GameView.hasNextLevel();
		DisplayLabelEarnedSomeCredits = isATileBeingCountedForCoinCredit;
		CanSkipTheLevel = false;
		specialGroupBonus = specialBonus;
	}
	/**
	 * groupFinishedBoolean and specialGroupBonus keep their old values here; drawFinished reads
	 * them only in the won branch.
	 */
	public static void lost(boolean canskip) {
		won = false;
		DisplayLabelEarnedSomeCredits = false;
		CanSkipTheLevel = canskip;
	}

	public static boolean isWinning()
	{
		return won;
	}
}
