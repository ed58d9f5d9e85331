/*
 * Measures each of the ten digits with the given paint in initialize, draws them left to right
 * into one bitmap with a one-pixel gap, and uploads it as a GL texture whose name later calls
 * share. initialize must run on the GL thread before draw. setValue stores the decimal text, width
 * sums the digit advances, and draw emits one textured quad per digit, stepping x by each advance.
 * shutdown deletes the texture and resets the name to 0.
 */
package sskk.pixelrain.opengl.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

/**
 * Draws a whole number with the digits 0 to 9, rendered once into a single texture.
 */
public class NumericSprite
{
	/**
	 * Index i holds the character for digit i, so substring(i, i + 1) here and charAt(i) - '0' in
	 * draw pick the same digit.
	 */
	private static final String DIGITS = "0123456789";

	/**
	 * 0 means no texture, so shutdown deletes only a name glGenTextures returned.
	 */
	private int textureName = 0;
	private int textureWidth;
	private int textureHeight;
	private int digitHeight;
	/** Advance of each digit, in pixels, and where it starts in the texture. */
	private int[] advance = new int[10];
	/**
	 * Example: advances 7, 7, 8 give offsets 0, 8, 16, because of the one-pixel gap after each
	 * digit.
	 */
	private int[] offset = new int[10];
	/**
	 * Empty until setValue, so draw emits no quads and width returns 0.
	 */
	private String text = "";

	/**
	 * Eight floats of four bytes each hold the four corners of one quad, two coordinates per
	 * corner, in a direct native-order buffer as GL pointer arrays need.
	 */
	private FloatBuffer vertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	private FloatBuffer texCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	public void initialize(GL10 gl, Paint paint)
	{
		if (paint == null)
			paint = new Paint();
		int width = 0;
		for (int i = 0; i < 10; i++)
		{
			offset[i] = width;
			// Rounded up so a fractional glyph width is not clipped; a measured 6.2 becomes 7.
			advance[i] = (int) Math.ceil(paint.measureText(DIGITS.substring(i, i + 1)));
			// one pixel between digits, so filtering does not mix them
			width += advance[i] + 1;
		}
		// Line spacing rounded up, which is both the quad height in draw and the glyph rows used
		// in the texture.
		digitHeight = (int) Math.ceil(paint.getFontSpacing());
		textureWidth = sskkQuadDrawableVBO.roundUpPower2(width);
		textureHeight = sskkQuadDrawableVBO.roundUpPower2(digitHeight);

		// eraseColor(0) clears every pixel to transparent, so only the drawn glyphs carry alpha.
		Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(0);
		for (int i = 0; i < 10; i++)
			canvas.drawText(DIGITS.substring(i, i + 1), offset[i], -paint.ascent(), paint);

		int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		textureName = names[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		// GL keeps its own copy of the pixels, so the bitmap can be recycled right after.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		bitmap.recycle();
	}

	public void shutdown(GL10 gl)
	{
		if (textureName != 0)
			gl.glDeleteTextures(1, new int[] { textureName }, 0);
		textureName = 0;
	}

	public void setValue(int value)
	{
		// Negative values are clamped to 0, so the text holds only digits: -5 becomes "0", 1200
		// becomes "1200".
		text = Integer.toString(Math.max(value, 0));
	}

	public float width()
	{
		float width = 0;
		for (int i = 0; i < text.length(); i++)
			width += advance[text.charAt(i) - '0'];
		return width;
	}

	/** Draws the number from (x, y), its bottom left, in a view of viewWidth by viewHeight. */
	public void draw(GL10 gl, float x, float y, float viewWidth, float viewHeight)
	{
		// Both matrices are pushed and restored at the end, so the caller's projection and
		// modelview are unchanged; the ortho maps one unit to one view pixel.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0, viewWidth, 0, viewHeight, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int i = 0; i < text.length(); i++)
		{
			int digit = text.charAt(i) - '0';
			// Example: offset 8 and advance 7 in a 128-wide texture give u0 0.0625 and u1
			// 0.1171875.
			float u0 = offset[digit] / (float) textureWidth;
			float u1 = (offset[digit] + advance[digit]) / (float) textureWidth;
			// The share of the texture height the glyph row covers; 20 rows of 32 give 0.625.
			float v1 = digitHeight / (float) textureHeight;
			vertices.clear();
			// Triangle strip order: bottom left, bottom right, top left, top right.
			vertices.put(new float[] { x, y, x + advance[digit], y, x, y + digitHeight, x + advance[digit], y + digitHeight }).position(0);
			// bitmap rows run top-down, so the top of the quad takes the texture's first row
			texCoords.clear();
			texCoords.put(new float[] { u0, v1, u1, v1, u0, 0, u1, 0 }).position(0);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			x += advance[digit];
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
	}
}
