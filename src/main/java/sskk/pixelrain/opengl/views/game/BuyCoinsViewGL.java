/*
 * Builds, draws and handles touches for a screen of three coin-pack purchase buttons, each with a
 * price label and a credit-count label, plus two title lines; all state is held in static fields.
 * generateView must run first: it creates and positions the drawables from the current GameView
 * size. After that, generateTextures loads their textures into a GL context, and draw renders them
 * each frame. A static flag on AmazonPurchasingObserver is checked at draw time and touch time. It
 * decides which of the two price labels is shown and which purchase path a tapped button starts.
 */
package sskk.pixelrain.opengl.views.game;

import com.amazon.inapp.purchasing.PurchasingManager;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.inappbilling.AmazonPurchasingObserver;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;

public class BuyCoinsViewGL
{
	/**
	 * The three tappable coin-pack buttons, created lazily by generateTextureObject; each anchors
	 * the positions of its own labels.
	 */
	private static sskkQuadDrawableVBOButton inappPurchase_1 = null;
	private static sskkQuadDrawableVBOButton inappPurchase_2 = null;
	private static sskkQuadDrawableVBOButton inappPurchase_3 = null;

	private static sskkQuadDrawableVBOText screenTitleLine1 = null;
	private static sskkQuadDrawableVBOText screenTitleLine2 = null;

	/**
	 * Each pack has two price labels placed at the same spot; draw shows only one, picked by the
	 * Amazon availability flag.
	 */
	private static sskkQuadDrawableVBOText inappPurchase_1_price = null;
	private static sskkQuadDrawableVBOText inappPurchase_1_price_amazon = null;
	private static sskkQuadDrawableVBOText inappPurchase_1_countCredits = null;
	
	private static sskkQuadDrawableVBOText inappPurchase_2_price = null;
	private static sskkQuadDrawableVBOText inappPurchase_2_price_amazon = null;
	private static sskkQuadDrawableVBOText inappPurchase_2_countCredits = null;
	
	private static sskkQuadDrawableVBOText inappPurchase_3_price = null;
	private static sskkQuadDrawableVBOText inappPurchase_3_price_amazon = null;
	private static sskkQuadDrawableVBOText inappPurchase_3_countCredits = null;
	
	private static sskkQuadDrawableVBOText inappPurchase_editor_line1 = null;
	private static sskkQuadDrawableVBOText inappPurchase_editor_line2 = null;

	/**
	 * Public and mutable; starts as MAIN.
	 */
	public static ViewEnum previousViewToDisplayWhenPushBackButton = ViewEnum.MAIN;
	/**
	 * Only builds the drawable objects; textures are loaded separately through generateTextures
	 * once a GL10 is available.
	 */
	public static void generateView()
	{
		generateTextureObject();
	}

	/**
	 * Every drawable is null-checked, so calling this before generateView draws nothing rather
	 * than failing. Buttons and credit counts are drawn before the price and title text.
	 */
	public static void draw(final GL10 gl)
	{
		if(inappPurchase_1!=null) { inappPurchase_1.draw(gl); }
		if(inappPurchase_1_countCredits!=null) { 
			inappPurchase_1_countCredits.draw(gl); }
		
		if(inappPurchase_2!=null) { inappPurchase_2.draw(gl); }
		if(inappPurchase_2_countCredits!=null) { inappPurchase_2_countCredits.draw(gl); }
		
		if(inappPurchase_3!=null) { inappPurchase_3.draw(gl); }
		if(inappPurchase_3_countCredits!=null) { inappPurchase_3_countCredits.draw(gl); }
		
		// The flag is read on every frame, so a change to Amazon availability swaps the price
		// labels on the next draw without rebuilding anything.
		if(AmazonPurchasingObserver.amazonInappAvailable)
		{
			if(inappPurchase_1_price_amazon!=null) { inappPurchase_1_price_amazon.draw(gl); }
			if(inappPurchase_2_price_amazon!=null) { inappPurchase_2_price_amazon.draw(gl); }
			if(inappPurchase_3_price_amazon!=null) { inappPurchase_3_price_amazon.draw(gl); }
		}
		else
		{
			if(inappPurchase_1_price!=null) { inappPurchase_1_price.draw(gl); }
			if(inappPurchase_2_price!=null) { inappPurchase_2_price.draw(gl); }
			if(inappPurchase_3_price!=null) { inappPurchase_3_price.draw(gl); }
		}
		
		if(screenTitleLine1!=null) { screenTitleLine1.draw(gl); }
		if(screenTitleLine2!=null) { screenTitleLine2.draw(gl); }
		if(inappPurchase_editor_line1!=null) { inappPurchase_editor_line1.draw(gl); }
		if(inappPurchase_editor_line2!=null) { inappPurchase_editor_line2.draw(gl); }
	}

	/**
	 * Textures are uploaded only through generateSharedTextures, using whatever GL context is
	 * passed in.
	 */
	public static void generateTextures(final GL10 gl)
	{
		generateSharedTextures(gl);
	}
	
	private static void generateSharedTextures(final GL10 gl)
	{
		// Both the Amazon and non-Amazon price labels are loaded, so either can be drawn later
		// when the flag changes.
		if(inappPurchase_1!=null) { inappPurchase_1.forceLoadTexture(gl); }
		
		if(inappPurchase_1_price!=null) { inappPurchase_1_price.forceLoadTexture(gl); }
		if(inappPurchase_1_price_amazon!=null) { inappPurchase_1_price_amazon.forceLoadTexture(gl); }
		
		if(inappPurchase_1_countCredits!=null) { inappPurchase_1_countCredits.forceLoadTexture(gl); }

		if(inappPurchase_2!=null) { inappPurchase_2.forceLoadTexture(gl); }
		if(inappPurchase_2_price!=null) { inappPurchase_2_price.forceLoadTexture(gl); }
		if(inappPurchase_2_price_amazon!=null) { inappPurchase_2_price_amazon.forceLoadTexture(gl); }
		
		if(inappPurchase_2_countCredits!=null) { inappPurchase_2_countCredits.forceLoadTexture(gl); }

		if(inappPurchase_3!=null) { inappPurchase_3.forceLoadTexture(gl); }
		if(inappPurchase_3_price!=null) { inappPurchase_3_price.forceLoadTexture(gl); }
		if(inappPurchase_3_price_amazon!=null) { inappPurchase_3_price_amazon.forceLoadTexture(gl); }
		
		if(inappPurchase_3_countCredits!=null) { inappPurchase_3_countCredits.forceLoadTexture(gl); }

		// Objects still null are skipped, so this is harmless if called before generateView.
		if(inappPurchase_editor_line1!=null) { inappPurchase_editor_line1.forceLoadTexture(gl); }
		if(inappPurchase_editor_line2!=null) { inappPurchase_editor_line2.forceLoadTexture(gl); }
		if(inappPurchase_editor_line1!=null) { inappPurchase_editor_line1.forceLoadTexture(gl); }
		if(inappPurchase_editor_line2!=null) { inappPurchase_editor_line2.forceLoadTexture(gl); }
	}

	/**
	 * Each group is created only while its button or title field is still null. Positions are
	 * computed from the GameView size at first creation and are not recomputed on later calls.
	 */
	private static void generateTextureObject()
	{
	    // Both label sizes and the colour are shared by all three packs' price and count labels.
	    float textSize1 = 32.0f;
	    float textSize2 = 32.0f;
        int texColor = 0xffb0b0b0;

        // Vertical offsets from a button's position: price labels use -66 and credit-count labels
        // use -100.
        float text1OffsetY = 66.0f;
        float text2OffsetY = 100.0f;
	    
		if(inappPurchase_1 == null) 
		{ 
			inappPurchase_1 = new sskkQuadDrawableVBOButton(
					R.drawable.buy_coin01,
					new cpVect(256,256),
					new cpVect(256,256)						
			);
			
			// Buttons sit at one third of the height and spread horizontally. For a width of 800
			// and height of 480, pack 1 is at (150, 160), pack 2 at (400, 160), pack 3 at (650,
			// 160).
			inappPurchase_1.update((GameView.getWidth() /4.0f)-50.0f
					, GameView.getHeight()/3.0f
			);
			
			inappPurchase_1_price = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits800_line1), textSize1, texColor );
			// Price label sits 30 left of the button's x. With pack 1 at (150, 160) it lands at
			// (120, 94).
			inappPurchase_1_price.update(inappPurchase_1.getPositionX() - 30.0f, inappPurchase_1.getPositionY()-text1OffsetY);

            inappPurchase_1_price_amazon = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits800_line1_amazon), textSize1, texColor );
            inappPurchase_1_price_amazon.update(inappPurchase_1.getPositionX() - 30.0f, inappPurchase_1.getPositionY()-text1OffsetY);
			
			inappPurchase_1_countCredits = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits800_line2), textSize2, texColor );
			// Credit count sits 5 right of the button's x and 100 below its y, for example (155,
			// 60) for pack 1 at (150, 160).
			inappPurchase_1_countCredits.update(inappPurchase_1.getPositionX()+5.0f, inappPurchase_1.getPositionY()-text2OffsetY);
		}
		
		if(inappPurchase_2 == null) 
		{ 
			inappPurchase_2 = new sskkQuadDrawableVBOButton(
					R.drawable.buy_coin02,
					new cpVect(256,256),
					new cpVect(256,256)						
			);		
			
			// Centre pack: half the width, so 400 for a width of 800.
			inappPurchase_2.update(GameView.getWidth()/2.0f
					, GameView.getHeight()/3.0f
			);
			
			inappPurchase_2_price = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits2000_line1), textSize1, texColor );
            inappPurchase_2_price.update(inappPurchase_2.getPositionX() - 30.0f, inappPurchase_2.getPositionY()-text1OffsetY);
            
            inappPurchase_2_price_amazon = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits2000_line1_amazon), textSize1, texColor );
            inappPurchase_2_price_amazon.update(inappPurchase_2.getPositionX() - 30.0f, inappPurchase_2.getPositionY()-text1OffsetY);
            
            inappPurchase_2_countCredits = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits2000_line2), textSize2, texColor );
            inappPurchase_2_countCredits.update(inappPurchase_2.getPositionX()+5.0f, inappPurchase_2.getPositionY()-text2OffsetY);
		}

		if(inappPurchase_3 == null ) 
		{ 
			inappPurchase_3 = new sskkQuadDrawableVBOButton(
					R.drawable.buy_coin03,
					new cpVect(256,256),
					new cpVect(256,256)						
			);		
			
			// Mirror of pack 1: three quarters of the width plus 50, so 650 for a width of 800.
			inappPurchase_3.update((GameView.getWidth()/4.0f)*3.0f+50.0f
					, GameView.getHeight()/3.0f
			);
			
			inappPurchase_3_price = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits6000_line1), textSize1, texColor );
            inappPurchase_3_price.update(inappPurchase_3.getPositionX() - 30.0f, inappPurchase_3.getPositionY()-text1OffsetY);
            
            inappPurchase_3_price_amazon = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits6000_line1_amazon), textSize1, texColor );
            inappPurchase_3_price_amazon.update(inappPurchase_3.getPositionX() - 30.0f, inappPurchase_3.getPositionY()-text1OffsetY);
            
            inappPurchase_3_countCredits = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.inappitem_credits6000_line2), textSize2, texColor );
            inappPurchase_3_countCredits.update(inappPurchase_3.getPositionX()+5.0f, inappPurchase_3.getPositionY()-text2OffsetY);
		}		
		
		if(inappPurchase_editor_line1 == null)
		{
			// Title lines use size 64 and colour 0xff000000, unlike the price labels.
			inappPurchase_editor_line1 = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.buycoinsview_titleline1), 64, 0xff000000 );
			inappPurchase_editor_line1.update(GameView.getWidth() *6.0f/12.0f, GameView.getHeight() * 8.8f/10.0f);
		}
		if(inappPurchase_editor_line2 == null)
		{
			inappPurchase_editor_line2 = new sskkQuadDrawableVBOText(PixelRainActivity.staticThis.getString(R.string.buycoinsview_titleline2), 64, 0xff000000 );
			inappPurchase_editor_line2.update(GameView.getWidth() * 6.0f/12.0f, GameView.getHeight() * 7.3f/10.0f);
		}
		
		// Runs on every call, even when every object here already exists.
		GroupsViewGL.InitCommonDrawable();
	}

	/**
	 * Requires generateView to have run, since the buttons are dereferenced without null checks.
	 * Buttons are tested in order 1, 2, 3, and the first hit wins; a touch outside all three does
	 * nothing.
	 */
	public static void touchEnded(cpVect position)
	{
		if(inappPurchase_1.isTouched(position))
		{
			// The same flag that picks the price label here picks the purchase path, keeping the
			// shown price consistent with the store that is used.
			if(AmazonPurchasingObserver.amazonInappAvailable)
			{
				// Amazon path: the SKU string is handed straight to the Amazon PurchasingManager.
				PurchasingManager.initiatePurchaseRequest("amazon2_2000_coins");
			}
			else
			{
				// Otherwise the activity's own PurchaseItem handles the purchase, identified by a
				// PurchasableItem enum value.
				PixelRainActivity.staticThis.PurchaseItem(PixelRainActivity.PurchasableItem.CREDITS2_2000);
			}
		}
		else if(inappPurchase_2.isTouched(position))
		{
			if(AmazonPurchasingObserver.amazonInappAvailable)
			{
				PurchasingManager.initiatePurchaseRequest("amazon2_8000_coins");
			}
			else
			{
				PixelRainActivity.staticThis.PurchaseItem(PixelRainActivity.PurchasableItem.CREDITS4_8000);
			}
		}
		else if(inappPurchase_3.isTouched(position))
		{
			if(AmazonPurchasingObserver.amazonInappAvailable)
			{
				PurchasingManager.initiatePurchaseRequest("amazon2_unlimited_coins");
			}
			else
			{
				PixelRainActivity.staticThis.PurchaseItem(PixelRainActivity.PurchasableItem.CREDITS3_UNLIMITED);
			}
		}
	}
}
