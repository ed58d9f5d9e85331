/*
 * Sets up and drives OpenGL ES 1.x rendering for a fixed 800 by 480 game scene on an Android
 * GLSurfaceView. When a surface is created it resets GL state for 2D alpha-blended drawing and
 * uploads a set of centred quads into GPU buffer objects, one vertex buffer and one
 * texture-coordinate buffer per sprite shape. It publishes the buffer ids through public static
 * fields, then builds a new GLWorld that draws the frame. When the surface size changes it fits
 * the 800x480 scene into the screen at its own aspect ratio, with an ortho projection in game
 * units, and records the resulting letterbox offsets in static fields. Each frame clears the whole
 * window and hands drawing to GLWorld unless PixelRainActivity.pauseRendering is set.
 */
package sskk.pixelrain.opengl;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.opengl.Util.NumericSprite;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.views.game.GameView;
import sskk.pixelrain.opengl.views.game.SideBar;

/**
 * As a GLSurfaceView.Renderer its callbacks run on the GL thread: onSurfaceCreated for each new
 * context, then onSurfaceChanged, then onDrawFrame repeatedly. Most state here is static, so every
 * instance shares it.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {

	/**
	 * A single-method hook that the callback constructor receives and keeps in mCallback.
	 */
	public interface AnimationCallback {
		public void animate();
	}

	/**
	 * Fixed logical size of the scene. onSurfaceCreated passes these values to GameView as its
	 * right and top edges.
	 */
	public static final float GAME_DIMENSION_H = 480, GAME_DIMENSION_W = 800;

	/**
	 * Last surface size in pixels, as given to onSurfaceChanged. It stays 0 until that first call.
	 */
	public static float nativeScreenResoltionW = 0f;
	public static float nativeScreenResoltionH = 0f;
	/**
	 * Size in pixels of the aspect-preserving viewport that onSurfaceChanged computes inside the
	 * surface.
	 */
	public static float newHeight = 0f,newWidth =0f;

	/**
	 * Pixel offset of that viewport from the surface's lower-left corner. Only one of the two is
	 * non-zero after a resize.
	 */
	public static int deltaX = 0, deltaY = 0;

	/**
	 * This constructor only stores the callback. It creates no paints and does not set context, so
	 * mLabelPaintFPS and context keep whatever an earlier Context constructor stored.
	 */
	public SceneRenderer(AnimationCallback callback) {
		mCallback = callback;
	}

	/**
	 * Static, so it holds the Context of the most recently constructed renderer and is shared by
	 * all code that reads it.
	 */
	public static Context context;
	/**
	 * Builds the paints before any GL work. The font reaches sskkQuadDrawableVBO through a static
	 * field, and the Context is kept in the static context, so the last renderer constructed wins.
	 * Typeface.createFromAsset throws if the font asset cannot be loaded.
	 */
	public SceneRenderer(Context ctx) {

		// The FPS label paint (10 px, anti-aliased, opaque white) is static. onSurfaceChanged
		// later passes it to NumericSprite.initialize.
		mLabelPaintFPS = new Paint();
		mLabelPaintFPS.setTextSize(10);
		mLabelPaintFPS.setAntiAlias(true);
		mLabelPaintFPS.setARGB(0xff, 0xff, 0xff, 0xff);

		Paint textFontPaint = new Paint();
		textFontPaint.setAntiAlias(true);
		Typeface myTypeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/digital-7.ttf");
		textFontPaint.setTypeface(myTypeface);
		sskkQuadDrawableVBO.textTexturePaint = textFontPaint;

		SceneRenderer.context = ctx;
	}

	public static String aString;

	/**
	 * Runs once per frame on the GL thread. mWorld must already exist, which onSurfaceCreated
	 * ensures.
	 */
	public void onDrawFrame(GL10 gl) {

		// While paused nothing is cleared or drawn. The GL thread sleeps 100 ms per call so the
		// render loop does not spin, and any exception from the sleep, including an interrupt, is
		// ignored.
		if(PixelRainActivity.pauseRendering){
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			} // waitms
		}else{

			// glClear honours the scissor box, so scissoring is turned off first. The clear then
			// covers the whole window, including the letterbox bars outside the viewport.
			gl.glDisable(GL10.GL_SCISSOR_TEST);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

			// Scissoring is turned back on before the world draws. It was enabled in
			// onSurfaceCreated, and drawing code may set scissor boxes to clip regions.
			gl.glEnable(GL10.GL_SCISSOR_TEST);

			mWorld.draw(gl); 

			printErrorStatus(gl);
		}
	}

	/**
	 * Converts the elapsed time of one sample period into an average per frame, for example 204 ms
	 * * (1/12) = 17 ms.
	 */
	private static final float SAMPLE_FACTOR = 1 / 12.0f;
	private static final int SAMPLE_PERIOD_FRAMES = 12;
	private long mStartTime;
	private int mFrames;
	private int mMsPerFrame;
	/**
	 * Keeps a running frame-time estimate and draws its frames-per-second value at the right edge,
	 * at y 0. The counter is compared before it is incremented, so a new sample is taken when it
	 * reads 12, and then it resets to 0. With 204 ms elapsed, mMsPerFrame becomes 17 and the
	 * sprite shows 1000 / 17 = 58. Nothing is drawn until the first sample gives a non-zero value,
	 * which also avoids dividing by zero.
	 */
	private void drawMsPF(GL10 gl, float maxX) {
		long time = SystemClock.uptimeMillis();
		// The first call only records a start time. The first sample is taken on a later call.
		if (mStartTime == 0) {
			mStartTime = time;
		}
		if (mFrames++ == SAMPLE_PERIOD_FRAMES) {
			mFrames = 0;
			long delta = time - mStartTime;
			mStartTime = time;
			mMsPerFrame = (int) (delta * SAMPLE_FACTOR);
		}
		if (mMsPerFrame > 0) {
			mNumericSprite.setValue((1000 / mMsPerFrame));
			// The value is right-aligned: its measured width is subtracted from maxX so the last
			// digit ends at maxX.
			float bounds = mNumericSprite.width();
			mNumericSprite.draw(gl, maxX - bounds, 0,GameView.getRight(), GameView.getTop());
		}
	}

	/**
	 * The scene root that onDrawFrame draws. onSurfaceCreated replaces it with a new instance for
	 * each new GL context, and it is null before the first one.
	 */
	private GLWorld mWorld;

	private AnimationCallback mCallback;

	/**
	 * Created on the first onSurfaceChanged and re-initialised on each later one.
	 */
	private NumericSprite mNumericSprite;
	/**
	 * Public and static, so the last value written by any constructor is what onSurfaceChanged
	 * uses.
	 */
	public static Paint mLabelPaintFPS;

	/** Different size of block for sprite sheets image from textureAtlas **/
	private static final float sizeImage1024 = 1024,
			sizeImage512 = 512,
			sizeImage256 = 256,
			sizeImage128 = 128,
			sizeImage64 = 64;

	/**Human Resolution Model **/
	private static final float backgroundExtactWidth = 800,
			barExtactWidth = 121,barExtactHeight = 10,
			bar2DivExtactWidth = 156,bar2DivExtactHeight = 24,
			bar3DivExtactWidth = 196,bar3DivExtactHeight = 24,			
			sideBarFadeExtactWidth = 120, sideBarFadeExtactHeight = 100,
			sideBarBackExtactWidth = 120, sideBarBackExtactHeight = 480,
			coinExtactWidth = 40,coinExtactHeight = 40,
			diamondExtactWidth = 68,diamondExtactHeight = 54,
			lExtactWidth = 168,lExtactHeight = 74,
			sExtactWidth = 72,sExtactHeight = 48,
			zExtactWidth = 72,zExtactHeight = 48,
			tExtactWidth = 72,tExtactHeight = 48,
			squareExtactWidth = 72,squareExtactHeight = 72,
			circleExtactWidth = 72,circleExtactHeight = 72,
			block3ExtactWidth = 12.5f,block3ExtactHeight = 12.5f,
			block2ExtactWidth = 25,block2ExtactHeight = 25,
			block1ExtactWidth = 48,block1ExtactHeight = 48,
			hexaExtactWidth = 18, hexaExtactHeight = 22,
			hexaFatExtactWidth = 35, hexaFatExtactHeight = 40,
			backgroundExtactHeight = 480, sideBarButtonExtactWidth = 100,
			sideBarButtonExtactHeight = 100, sideBarScrollExtactWidth = 54,
			sideBarScrollExtactHeight = 54;

	/**
	 * Each padded size is the exact size plus 8, which is 4 units of padding on every side. For
	 * example, the coin's 40 becomes 48. Sizes written as literals follow the same rule, such as
	 * 12.5 + 8 = 20.5 and 18 + 8 = 26.
	 */
	private static final float cummulatedPadding = 8, padding = 4;
	
	/**  Padded Resolution Model **/
	private static final float
			barPaddedWidth = barExtactWidth + cummulatedPadding, barPaddedHeight = barExtactHeight + cummulatedPadding,
			bar2DivPaddedWidth = bar2DivExtactWidth + cummulatedPadding, bar2DivPaddedHeight = bar2DivExtactHeight + cummulatedPadding,
			bar3DivPaddedWidth = bar3DivExtactWidth + cummulatedPadding, bar3DivPaddedHeight = bar3DivExtactHeight + cummulatedPadding,
			coinPaddedWidth = coinExtactWidth + cummulatedPadding, coinPaddedHeight = coinExtactHeight + cummulatedPadding,
			diamondPaddedWidth = diamondExtactWidth + cummulatedPadding, diamondPaddedHeight = diamondExtactHeight + cummulatedPadding,
			lPaddedWidth = lExtactWidth + cummulatedPadding, lPaddedHeight = lExtactHeight + cummulatedPadding,
			sPaddedWidth = sExtactWidth + cummulatedPadding, sPaddedHeight = sExtactHeight + cummulatedPadding,
			zPaddedWidth = zExtactWidth + cummulatedPadding, zPaddedHeight = zExtactHeight + cummulatedPadding,
			tPaddedWidth = tExtactWidth + cummulatedPadding, tPaddedHeight = tExtactHeight + cummulatedPadding,
			squarePaddedWidth = squareExtactWidth + cummulatedPadding, squarePaddedHeight = squareExtactHeight + cummulatedPadding,
			circlePaddedWidth = circleExtactWidth + cummulatedPadding, circlePaddedHeight = circleExtactHeight + cummulatedPadding,
			block3PaddedWidth = 20.5f, block3PaddedHeight = 20.5f,
			block2PaddedWidth = 33, block2PaddedHeight = 33,
			block1PaddedWidth = 56, block1PaddedHeight = 56,
			hexaPaddedWidth = 26, hexaPaddedHeight = 30,
			hexaFatPaddedWidth = 43, hexaFatPaddedHeight = 48;


	/**
	 * Maps the whole texture onto the unit quad in vertex. The corner order, bottom-left,
	 * bottom-right, top-left, top-right, matches the vertex arrays.
	 */
	private static final float[] texture = { 
			0, 0, 
			1, 0, 
			0, 1, 
			1, 1 };

	/**
	 * Four RGBA colours at half alpha. VBOInit fills a direct buffer with them but creates no GL
	 * buffer from it.
	 */
	private static final float[] color = { 
			 0, 1, 1, 0.5f, 
			 1, 0, 1, 0.5f,
			 1, 1, 0, 0.5f,
			 1, 1, 1, 0.5f };

	/**
	 * Indexes the four quad corners in order. VBOInit uploads them to the element array buffer,
	 * one byte each.
	 */
	public static byte indices[] = {
			0, 1, 2,3};

	/**
	 * Unit quad centred on the origin. Its first three corners (bottom-left, bottom-right,
	 * top-left) wind counter-clockwise, which matches glFrontFace(GL_CCW) set in onSurfaceCreated.
	 */
	private static float vertex[] = {
			-.5f, -.5f, 0,
			 .5f, -.5f, 0,
			-.5f,  .5f, 0,
			 .5f,  .5f, 0
	};

	/**
	 * Each coordinate pair centres the padded hexa cell in a 64-unit image. The width is 26 / 64 =
	 * 0.40625, so the left edge is (1 - 0.40625) / 2 = 0.296875. The height is 30 / 64 = 0.46875,
	 * so the bottom edge is 0.265625.
	 */
	private static final float[] textureHexa = { 
			0.296875f, 0.265625f, 
			0.703125f, 0.265625f, 
			0.296875f, 0.734375f,
			0.703125f, 0.734375f};

	/**
	 * Every public vertex array follows the same layout: a quad centred on the origin with half
	 * the padded width and height, in the same corner order as vertex. The hexa quad spans -13..13
	 * by -15..15.
	 */
	public static final float[] vertexHexa = {
			-hexaPaddedWidth/2, -hexaPaddedHeight/2, 0,
			hexaPaddedWidth/2, -hexaPaddedHeight/2, 0,
			-hexaPaddedWidth/2,  hexaPaddedHeight/2, 0,
			hexaPaddedWidth/2, hexaPaddedHeight/2, 0
	};

	/**
	 * Centres 43 / 64 = 0.671875 of the width, giving a left edge of 0.1640625, and 48 / 64 = 0.75
	 * of the height, giving a bottom edge of 0.125.
	 */
	private static final float[] textureHexaFat = { 
			0.1640625f, 0.125f, 
			0.8359375f, 0.125f, 
			0.1640625f, 0.875f,
			0.8359375f, 0.875f};

	public static final float[] vertexHexaFat = {
			-hexaFatPaddedWidth/2, -hexaFatPaddedHeight/2, 0,
			hexaFatPaddedWidth/2, -hexaFatPaddedHeight/2, 0,
			-hexaFatPaddedWidth/2,  hexaFatPaddedHeight/2, 0,
			hexaFatPaddedWidth/2, hexaFatPaddedHeight/2, 0
	};

	/**
	 * The padded circle is 80 units, and 80 / 128 = 0.625 leaves a 0.1875 margin on each side in
	 * both axes.
	 */
	private static final float[] textureCircle = { 
			0.1875f, 0.1875f, 
			0.8125f, 0.1875f, 
			0.1875f, 0.8125f,
			0.8125f, 0.8125f 
	};

	public static final float[] vertexCircle = {
			-circlePaddedWidth/2, -circlePaddedHeight/2, 0,
			circlePaddedWidth/2, -circlePaddedHeight/2, 0,
			-circlePaddedWidth/2,  circlePaddedHeight/2, 0,
			circlePaddedWidth/2, circlePaddedHeight/2, 0
	};

	/**
	 * Uses the same 80-in-128 window as the circle, since both padded sizes are 80 by 80.
	 */
	private static final float[] textureSquare = { 
			0.1875f, 0.1875f, 
			0.8125f, 0.1875f, 
			0.1875f, 0.8125f,
			0.8125f, 0.8125f
	};

	public static final float[] vertexSquare = {
			-squarePaddedWidth/2, -squarePaddedHeight/2, 0,
			squarePaddedWidth/2, -squarePaddedHeight/2, 0,
			-squarePaddedWidth/2,  squarePaddedHeight/2, 0,
			squarePaddedWidth/2, squarePaddedHeight/2, 0
	};

	/**
	 * Samples the central 7/8 of the image in both axes, because 56 / 64 = 0.875 leaves a margin
	 * of 0.0625. The Block2 and Block3 coordinates repeat this same window.
	 */
	private static final float[] texture1Block = { 
			0.0625f, 0.0625f, 
			0.9375f, 0.0625f, 
			0.0625f, 0.9375f,
			0.9375f, 0.9375f
	};

	public static final float[] vertex1Block = {
		-block1PaddedWidth/2, -block1PaddedHeight/2, 0,
		block1PaddedWidth/2, -block1PaddedHeight/2, 0,
		-block1PaddedWidth/2,  block1PaddedHeight/2, 0,
		block1PaddedWidth/2, block1PaddedHeight/2, 0
	};

	private static final float[] texture2Block = { 
			0.0625f, 0.0625f, 
			0.9375f, 0.0625f, 
			0.0625f, 0.9375f,
			0.9375f, 0.9375f
	};

	public static final float[] vertex2Block = {
		-block2PaddedWidth/2, -block2PaddedHeight/2, 0,
		block2PaddedWidth/2, -block2PaddedHeight/2, 0,
		-block2PaddedWidth/2,  block2PaddedHeight/2, 0,
		block2PaddedWidth/2, block2PaddedHeight/2, 0
	};

	/**
	 * Block3 is the only shape whose padded size is fractional (20.5), so its quad corners sit at
	 * ±10.25.
	 */
	private static final float[] texture3Block = { 
			0.0625f, 0.0625f, 
			0.9375f, 0.0625f, 
			0.0625f, 0.9375f,
			0.9375f, 0.9375f
	};

	public static final float[] vertex3Block = {
		-block3PaddedWidth/2, -block3PaddedHeight/2, 0,
		block3PaddedWidth/2, -block3PaddedHeight/2, 0,
		-block3PaddedWidth/2,  block3PaddedHeight/2, 0,
		block3PaddedWidth/2, block3PaddedHeight/2, 0
	};

	/**
	 * The padded bar is 129 units wide in a 128-unit image. Centring it gives (1 - 129/128) / 2 =
	 * -1/256, so u runs slightly outside 0..1, from -0.00390625 to about 1.0039. Vertically, 18 /
	 * 64 gives a bottom edge of 0.359375.
	 */
	private static final float[] textureBar = { 
			-0.00390625f, 0.359375f, 
			1.0039062f, 0.359375f, 
			-0.00390625f, 0.640625f,
			1.0039062f, 0.640625f 

	};

	public static final float[] vertexBar = {
		-barPaddedWidth/2, -barPaddedHeight/2, 0,
		barPaddedWidth/2, -barPaddedHeight/2, 0,
		-barPaddedWidth/2,  barPaddedHeight/2, 0,
		barPaddedWidth/2, barPaddedHeight/2, 0
	};

	/**
	 * The padded L is 176 by 82. It is centred in an image 256 wide and 128 high: 176 / 256 =
	 * 0.6875 gives a left edge of 0.15625, and 82 / 128 = 0.640625 gives a bottom edge of
	 * 0.1796875.
	 */
	private static final float[] textureL = { 
			0.15625f, 0.1796875f, 
			0.84375f, 0.1796875f, 
			0.15625f, 0.8203125f,
			0.84375f, 0.8203125f 

	};

	public static final float[] vertexL = {
		-lPaddedWidth/2, -lPaddedHeight/2, 0,
		lPaddedWidth/2, -lPaddedHeight/2, 0,
		-lPaddedWidth/2,  lPaddedHeight/2, 0,
		lPaddedWidth/2, lPaddedHeight/2, 0
	};

	/**
	 * The padded size of 164 by 32 is centred in 256 by 64: 164 / 256 = 0.640625 and 32 / 64 =
	 * 0.5.
	 */
	private static final float[] textureBar2Div = { 
			0.1796875f, 0.25f, 
			0.8203125f, 0.25f, 
			0.1796875f, 0.75f,
			0.8203125f, 0.75f 

	};

	public static final float[] vertexBar2Div = {
		-bar2DivPaddedWidth/2, -bar2DivPaddedHeight/2, 0,
		bar2DivPaddedWidth/2, -bar2DivPaddedHeight/2, 0,
		-bar2DivPaddedWidth/2,  bar2DivPaddedHeight/2, 0,
		bar2DivPaddedWidth/2, bar2DivPaddedHeight/2, 0
	};

	/**
	 * The padded size of 204 by 32 is centred in 256 by 64, which gives a u span of 0.796875 and a
	 * v span of 0.5.
	 */
	private static final float[] textureBar3Div = { 
			0.1015625f, 0.25f, 
			0.8984375f, 0.25f, 
			0.1015625f, 0.75f,
			0.8984375f, 0.75f 

	};

	public static final float[] vertexBar3Div = {
		-bar3DivPaddedWidth/2, -bar3DivPaddedHeight/2, 0,
		bar3DivPaddedWidth/2, -bar3DivPaddedHeight/2, 0,
		-bar3DivPaddedWidth/2,  bar3DivPaddedHeight/2, 0,
		bar3DivPaddedWidth/2, bar3DivPaddedHeight/2, 0
	};

	/**
	 * Width 80 / 128 and height 56 / 64 give margins of 0.1875 and 0.0625. The Z and S arrays
	 * reuse exactly these coordinates.
	 */
	private static final float[] textureT = { 
			0.1875f, 0.0625f, 
			0.8125f, 0.0625f, 
			0.1875f, 0.9375f,
			0.8125f, 0.9375f 

	};

	public static final float[] vertexT = {
		-tPaddedWidth/2, -tPaddedHeight/2, 0,
		tPaddedWidth/2, -tPaddedHeight/2, 0,
		-tPaddedWidth/2,  tPaddedHeight/2, 0,
		tPaddedWidth/2, tPaddedHeight/2, 0
	};

	private static final float[] textureZ = { 
			0.1875f, 0.0625f, 
			0.8125f, 0.0625f, 
			0.1875f, 0.9375f,
			0.8125f, 0.9375f 

	};
	public static final float[] vertexZ = {
		-zPaddedWidth/2, -zPaddedHeight/2, 0,
		zPaddedWidth/2, -zPaddedHeight/2, 0,
		-zPaddedWidth/2,  zPaddedHeight/2, 0,
		zPaddedWidth/2, zPaddedHeight/2, 0
	};

	private static final float[] textureS = { 
			0.1875f, 0.0625f, 
			0.8125f, 0.0625f, 
			0.1875f, 0.9375f,
			0.8125f, 0.9375f 

	};
	public static final float[] vertexS = {
		-sPaddedWidth/2, -sPaddedHeight/2, 0,
		sPaddedWidth/2, -sPaddedHeight/2, 0,
		-sPaddedWidth/2,  sPaddedHeight/2, 0,
		sPaddedWidth/2, sPaddedHeight/2, 0
	};

	/**
	 * The padded coin of 48 by 48 is centred in 64 by 64, which leaves a 0.125 margin in each
	 * axis.
	 */
	private static final float[] textureCoin = { 
			0.125f, 0.125f, 
			0.875f, 0.125f, 
			0.125f, 0.875f,
			0.875f, 0.875f 

	};

	public static final float[] vertexCoin = {
		-coinPaddedWidth/2, -coinPaddedHeight/2, 0,
		coinPaddedWidth/2, -coinPaddedHeight/2, 0,
		-coinPaddedWidth/2,  coinPaddedHeight/2, 0,
		coinPaddedWidth/2, coinPaddedHeight/2, 0
	};

	/**
	 * The padded diamond of 76 by 62 is centred in 128 by 64: 76 / 128 = 0.59375 and 62 / 64 =
	 * 0.96875.
	 */
	private static final float[] textureDiamond = { 
			0.203125f, 0.015625f, 
			0.796875f, 0.015625f, 
			0.203125f, 0.984375f,
			0.796875f, 0.984375f 

	};

	public static final float[] vertexDiamond = {
		-diamondPaddedWidth/2, -diamondPaddedHeight/2, 0,
		diamondPaddedWidth/2, -diamondPaddedHeight/2, 0,
		-diamondPaddedWidth/2,  diamondPaddedHeight/2, 0,
		diamondPaddedWidth/2, diamondPaddedHeight/2, 0
	};


	/**
	 * Covers the full width and v from 0.0625 to 1, so the first 1/16 of the image along v is not
	 * sampled.
	 */
	private static final float[] textureBackground = { 
			0,        0.0625f, 
			1,        0.0625f, 
			0,        1,
			1,        1
	};
	/**
	 * Centres an 800 by 480 region in a 1024 by 512 image: 800 / 1024 = 0.78125 gives 0.109375,
	 * and 480 / 512 = 0.9375 gives 0.03125.
	 */
	private static final float[] textureBackgroundhalf = { 
		0.109375f,        0.03125f, 
		0.890625f,        0.03125f, 
		0.109375f,        0.96875f,
		0.890625f,        0.96875f
	};
	/**
	 * Half of the 800 by 480 background, so its quad fills the whole scene when centred at (400,
	 * 240).
	 */
	private static final float backgroundExtactWidthHalf = 400, backgroundExtactHeightHalf = 240;

	private static final float[] vertexBackground = {
		-backgroundExtactWidthHalf, -backgroundExtactHeightHalf, 0,
		backgroundExtactWidthHalf, -backgroundExtactHeightHalf, 0,
		-backgroundExtactWidthHalf,  backgroundExtactHeightHalf, 0,
		backgroundExtactWidthHalf, backgroundExtactHeightHalf, 0
	};

	/** Side bar  **/

	private static final float[] textureSideBarBack = { 
			0.265625f, 0.03125f, 
			0.734375f, 0.03125f,
			0.265625f,        0.96875f,
			0.734375f,	0.96875f
	};

	/**
	 * Uses the exact size without padding, 120 by 480. The texture window 0.46875 by 0.9375
	 * corresponds to 120 / 256 by 480 / 512.
	 */
	private static final float[] vertexSideBarBack = {
		-sideBarBackExtactWidth/2, -sideBarBackExtactHeight/2, 0,
		sideBarBackExtactWidth/2, -sideBarBackExtactHeight/2, 0,
		-sideBarBackExtactWidth/2,  sideBarBackExtactHeight/2, 0,
		sideBarBackExtactWidth/2, sideBarBackExtactHeight/2, 0
	};

	/**
	 * The 0.46875 by 0.78125 window corresponds to the exact 120 by 100 fade cell inside 256 by
	 * 128.
	 */
	private static final float[] textureSideBarFade = { 
			0.265625f, 0.109375f, 
			0.734375f, 0.109375f,
			0.265625f,        0.890625f,
			0.734375f,	0.890625f
	};

	private static final float[] vertexSideBarFade = {
		-sideBarFadeExtactWidth/2, -sideBarFadeExtactHeight/2, 0,
		sideBarFadeExtactWidth/2, -sideBarFadeExtactHeight/2, 0,
		-sideBarFadeExtactWidth/2,  sideBarFadeExtactHeight/2, 0,
		sideBarFadeExtactWidth/2, sideBarFadeExtactHeight/2, 0
	};

	/**
	 * The 0.84375 span equals 54 / 64, the exact scroll size with no padding.
	 */
	private static final float[] textureSideBarScroll = {
		0.078125f, 0.078125f, 
		0.921875f, 0.078125f,
		0.078125f,        0.921875f,
		0.921875f,	0.921875f
	};

	/**
	 * The half-extent is SideBar.padding * 2 / 2, which is simply SideBar.padding, so the quad is
	 * 2 * SideBar.padding on each side. It is read from SideBar when this class initialises.
	 */
	public static final float[] vertexSideBarScroll = {
		-SideBar.padding*2.0f/2.0f, -SideBar.padding*2.0f/2.0f, 0,
		SideBar.padding*2.0f/2.0f, -SideBar.padding*2.0f/2.0f, 0,
		-SideBar.padding*2.0f/2.0f,  SideBar.padding*2.0f/2.0f, 0,
		SideBar.padding*2.0f/2.0f, SideBar.padding*2.0f/2.0f, 0
	};

	private static final float[] textureSideBarButton = { 
			0.15234375f, 0.15234375f, 
			0.84765625f, 0.15234375f, 
			0.15234375f, 0.84765625f,
			0.84765625f, 0.84765625f 
	};

	/**
	 * Uses the exact 100 by 100 button size without padding.
	 */
	private static final float[] vertexSideBarButton = {
		-sideBarButtonExtactWidth/2, -sideBarButtonExtactHeight/2, 0,
		sideBarButtonExtactWidth/2, -sideBarButtonExtactHeight/2, 0,
		-sideBarButtonExtactWidth/2,  sideBarButtonExtactHeight/2, 0,
		sideBarButtonExtactWidth/2, sideBarButtonExtactHeight/2, 0
	};

	/// VBO management ///

	public static boolean isStatic = false;
	/**
	 * GL buffer names filled by VBOInit and read by drawing code through these public fields. -1
	 * means not yet generated. The names are regenerated on every onSurfaceCreated because a new
	 * context does not keep the old buffers.
	 */
	public static int 
	VBOVertexBufferIndex = -1,
	VBOVertexBufferIndexHexa = -1,
	VBOVertexBufferIndexHexaFat = -1,
	VBOVertexBufferIndexCircle = -1,
	VBOVertexBufferIndexSquare = -1,
	VBOVertexBufferIndexBlock1 = -1,
	VBOVertexBufferIndexBlock2 = -1, 
	VBOVertexBufferIndexBlock3 = -1,
	VBOVertexBufferIndexBar = -1,
	VBOVertexBufferIndexL = -1,
	VBOVertexBufferIndexBar2Div = -1,
	VBOVertexBufferIndexBar3Div = -1,
	VBOVertexBufferIndexT = -1,
	VBOVertexBufferIndexS = -1,
	VBOVertexBufferIndexZ = -1,
	VBOVertexBufferIndexCoin = -1,
	VBOVertexBufferIndexDiamond = -1,
	VBOVertexBufferIndexBackground = -1,
	VBOIndexBufferIndex = -1,
	VBOTextureBufferIndex = -1,
	VBOTextureBufferIndexHexa = -1,
	VBOTextureBufferIndexHexaFat = -1,
	VBOTextureBufferIndexCircle = -1,
	VBOTextureBufferIndexSquare = -1,
	VBOTextureBufferIndexBlock1 = -1,
	VBOTextureBufferIndexBlock2 = -1,
	VBOTextureBufferIndexBlock3 = -1,
	VBOTextureBufferIndexBar = -1,
	VBOTextureBufferIndexL = -1,
	VBOTextureBufferIndexBar2Div = -1,
	VBOTextureBufferIndexBar3Div = -1,
	VBOTextureBufferIndexT = -1,
	VBOTextureBufferIndexS = -1,
	VBOTextureBufferIndexZ = -1,
	VBOTextureBufferIndexCoin = -1,
	VBOTextureBufferIndexDiamond = -1,
	VBOTextureBufferIndexBackground = -1;

	/**
	 * Side bar buffer names, filled by the same VBOInit pass as the fields above.
	 */
	public static int VBOTextureBufferIndexSideBarBack = -1;
	public static int VBOVertexBufferIndexSideBarBack = -1;

	public static int VBOTextureBufferIndexSideBarButton = -1;
	public static int VBOVertexBufferIndexSideBarButton = -1;
	
	public static int VBOTextureBufferIndexSideBarFade = -1;
	public static int VBOVertexBufferIndexSideBarFade = -1;
	
	public static int VBOTextureBufferIndexSideBarScroll = -1;
	public static int VBOVertexBufferIndexSideBarScroll = -1;

	public static int VBOColorBufferHalfAlpha = -1;

	/**
	 * Uploads every shape's texture coordinates and vertices into separate GL buffer objects and
	 * stores their names in the static fields. It reuses one staging buffer per kind: the vertex
	 * buffer holds 12 floats and the texture buffer 8. Every array put into them must have exactly
	 * that many floats, or put throws BufferOverflowException. It must run on the GL thread with
	 * the context current, as it does from onSurfaceCreated.
	 */
	private void VBOInit(GL10 gl) {

		// Buffer objects need the GL11 interface. The cast throws ClassCastException if the
		// context object does not implement it.
		GL11 gl11 = (GL11) gl;

		// Direct, native-order storage is needed so GL can read the floats: 12 floats * 4 bytes =
		// 48 bytes.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertex.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer mVertexBuffer = byteBuf.asFloatBuffer();
		mVertexBuffer.put(vertex);

		byteBuf = ByteBuffer.allocateDirect(6);
		byteBuf.order(ByteOrder.nativeOrder());
		ByteBuffer mIndexBuffer = byteBuf;
		mIndexBuffer.put(indices);

		// 8 floats * 4 bytes = 32 bytes, which is enough for any one texture-coordinate array,
		// since each holds 8 floats.
		byteBuf = ByteBuffer.allocateDirect(texture.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer mTexBuffer= byteBuf.asFloatBuffer();
		mTexBuffer.put(texture);

		byteBuf = ByteBuffer.allocateDirect(color.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer mColorBuffer= byteBuf.asFloatBuffer();
		mColorBuffer.put(color);

		// put leaves each position at the end of the data, and glBufferData reads from the current
		// position, so all buffers are rewound before the first upload.
		mVertexBuffer.position(0);
		mIndexBuffer.position(0);
		mTexBuffer.position(0);
		mColorBuffer.position(0);

		int[] buffer = new int[1];
		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndex = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndex);
		// The size (12 * 8) / 2 = 48 is simply length * 4 bytes, one float each. isStatic only
		// chooses the usage hint: GL_STATIC_DRAW when true, GL_DYNAMIC_DRAW otherwise.
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertex.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndex = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndex);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (texture.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		gl11.glGenBuffers(1, buffer, 0);
		VBOIndexBufferIndex = buffer[0];
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, VBOIndexBufferIndex);
		// Element data is one byte per index, so four indices take 4 bytes.
		gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.length, mIndexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		// The staging buffer is rewound before put so each array overwrites it from the start, and
		// again after put so the upload reads the new data.
		mTexBuffer.position(0);
		mTexBuffer.put(textureHexa);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexHexa = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexHexa);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureHexa.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureHexaFat);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexHexaFat = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexHexaFat);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureHexaFat.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureCircle);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexCircle = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexCircle);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureCircle.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureSquare);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexSquare = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexSquare);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureSquare.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureBar);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexBar = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexBar);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureBar.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureL);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexL = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexL);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureL.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureBar2Div);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexBar2Div = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexBar2Div);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureBar2Div.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureBar3Div);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexBar3Div = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexBar3Div);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureBar3Div.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureT);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexT = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexT);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureT.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureS);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexS = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexS);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureS.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureZ);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexZ = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexZ);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureZ.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureCoin);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexCoin = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexCoin);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureCoin.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureDiamond);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexDiamond = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexDiamond);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureDiamond.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureBackground);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexBackground = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexBackground);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureBackground.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		mTexBuffer.position(0);
		mTexBuffer.put(textureSideBarBack);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexSideBarBack = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexSideBarBack);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureSideBarBack.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureSideBarButton);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexSideBarButton = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexSideBarButton);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureSideBarButton.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureSideBarFade);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexSideBarFade = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexSideBarFade);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureSideBarFade.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(textureSideBarScroll);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexSideBarScroll = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexSideBarScroll);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (textureSideBarScroll.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(texture1Block);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexBlock1 = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexBlock1);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (texture1Block.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(texture2Block);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexBlock2 = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexBlock2);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (texture2Block.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mTexBuffer.position(0);
		mTexBuffer.put(texture3Block);
		mTexBuffer.position(0); 

		gl11.glGenBuffers(1, buffer, 0);
		VBOTextureBufferIndexBlock3 = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOTextureBufferIndexBlock3);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (texture3Block.length * 8) / 2, mTexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		/*  Vertex content  */
		mVertexBuffer.position(0);
		// Vertex uploads follow the same rewind, put, rewind pattern on the 48-byte vertex staging
		// buffer.
		mVertexBuffer.put(vertexHexa);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexHexa = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexHexa);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexHexa.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexHexaFat);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexHexaFat = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexHexaFat);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexHexaFat.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexCircle);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexCircle = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexCircle);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexCircle.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexSquare);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexSquare = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexSquare);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexSquare.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexBar);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexBar = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexBar);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexBar.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexL);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexL = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexL);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexL.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexBar2Div);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexBar2Div = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexBar2Div);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexBar2Div.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexBar3Div);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexBar3Div = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexBar3Div);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexBar3Div.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexT);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexT = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexT);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexT.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexS);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexS = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexS);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexS.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexZ);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexZ = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexZ);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexZ.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexCoin);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexCoin = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexCoin);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexCoin.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexDiamond);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexDiamond = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexDiamond);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexDiamond.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexBackground);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexBackground = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexBackground);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexBackground.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));


		/// Side bar

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexSideBarBack);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexSideBarBack = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexSideBarBack);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexSideBarBack.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexSideBarButton);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexSideBarButton = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexSideBarButton);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexSideBarButton.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexSideBarFade);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexSideBarFade = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexSideBarFade);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexSideBarFade.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertexSideBarScroll);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexSideBarScroll = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexSideBarScroll);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertexSideBarScroll.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));
		
		
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertex1Block);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexBlock1 = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexBlock1);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertex1Block.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertex2Block);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexBlock2 = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexBlock2);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertex2Block.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		mVertexBuffer.position(0);
		mVertexBuffer.put(vertex3Block);
		mVertexBuffer.position(0);

		gl11.glGenBuffers(1, buffer, 0);
		VBOVertexBufferIndexBlock3 = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, VBOVertexBufferIndexBlock3);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, (vertex3Block.length * 8) / 2, mVertexBuffer, ( isStatic ? GL11.GL_STATIC_DRAW : GL11.GL_DYNAMIC_DRAW ));

		// Unbinding both targets leaves no buffer bound. Otherwise, later pointer calls that pass
		// client-side arrays would be taken as offsets into the last uploaded buffer.
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	public static void printErrorStatus(GL10 gl){
	}

	/**
	 * Returns null before the first onSurfaceCreated. After each new surface it returns a
	 * different instance.
	 */
	public GLWorld getGLWorld(){
		return this.mWorld;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		sskkAndroidLog.iLog("applicationInOut", this +" public void onSurfaceCreated(GL10 gl, EGLConfig config) {");

		// Runs first on each new surface, before the buffer uploads and before the new GLWorld is
		// created.
		sskkQuadDrawableVBO.purgeTextureHash();

		// Buffer names must exist before GLWorld is created below.
		VBOInit(gl);

		// Sets up flat 2D drawing: no depth writes or depth test, no lighting, only the vertex
		// array enabled, and the normal and colour arrays disabled.
		gl.glDepthMask(false);  
		gl.glDisable(GL10.GL_DEPTH_TEST);  
		gl.glDisable(GL10.GL_LIGHTING);  
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);  
		// Counter-clockwise front faces match the corner order of every quad array above.
		gl.glFrontFace(GL10.GL_CCW); 

		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_SCISSOR_TEST);

		// Fragments with alpha at or below 1/255 are discarded. Everything else blends src-alpha
		// over the framebuffer.
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 1.0f/255.0f); 
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// GameView's right and top edges are set to 800 and 480 before the world is built.
		GameView.setRight(GAME_DIMENSION_W);
		GameView.setTop(GAME_DIMENSION_H);

		// A fresh world for each new GL context. onDrawFrame dereferences mWorld without a null
		// check, so this line must stay in onSurfaceCreated.
		mWorld = new GLWorld();
		GameHandler.firstDraw = true;
	}

	@Override              
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		sskkAndroidLog.iLog("applicationInOut", this +" public void onSurfaceChanged(GL10 gl, int w, int h) {");
		sskkAndroidLog.vLog("GLLOG", "SceneRenderer: public void onSurfaceChanged(GL10 gl, int w, int h)");

		// These static values are published for other code to read, and they are also used in the
		// ratio below.
		nativeScreenResoltionW = (float) width;
		nativeScreenResoltionH = (float) height; 

		float ratioPhysicScreen = nativeScreenResoltionW / nativeScreenResoltionH;
		float ratioWanted = GameView.getWidth() / GameView.getHeight();

		// If the game is relatively wider than the screen, the full width is used and bars go
		// above and below. For example, with an 800 by 600 surface and a GameView of 800 by 480,
		// newHeight = 800 * 480 / 800 = 480 and deltaY = (600 - 480) / 2 = 60.
		if (ratioWanted > ratioPhysicScreen) {
			// Get the proper height keeping the ratio
			newHeight = (int)(nativeScreenResoltionW * GameView.getHeight() / GameView.getWidth());
			newWidth = nativeScreenResoltionW;
			deltaX = 0;

			deltaY = (int)((nativeScreenResoltionH - newHeight) / 2 );

		}else{
			// Otherwise the full height is used and bars go left and right. For example, on 1280
			// by 720 with an 800 by 480 GameView, newWidth = 720 / 480 * 800 = 1200 and deltaX =
			// (1280 - 1200) / 2 = 40. The casts truncate, so an odd leftover loses half a pixel.
			newWidth = (int)(nativeScreenResoltionH / GameView.getHeight() * GameView.getWidth());
			newHeight = nativeScreenResoltionH;
			deltaX = (int)((nativeScreenResoltionW - newWidth) / 2);
			deltaY = 0;
		}

		// Only this centred rectangle receives drawing. onDrawFrame's full-window clear is what
		// paints the bars.
		gl.glViewport( deltaX, deltaY, (int) newWidth, (int) newHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION); 
		gl.glLoadIdentity();
		// Maps GameView's width and height onto the viewport with the origin at bottom-left, so
		// scene code works in game units whatever the pixel size.
		GLU.gluOrtho2D(gl, 0, GameView.getWidth(), 0, GameView.getHeight());

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// A surface change can repeat while the sprite already exists, so its old GL resources are
		// released before it is initialised again with the FPS paint.
		if (mNumericSprite != null) {
			mNumericSprite.shutdown(gl);
		} else {
			mNumericSprite = new NumericSprite();
		}
		mNumericSprite.initialize(gl, mLabelPaintFPS);

	}



}
