/*
 * Shows a text label as a sprite whose alpha pulses on every draw. It has no body or shapes, so
 * GameObject.draw leaves the sprite where the constructor placed it, and the texture is forced to
 * load on the first draw.
 */
package sskk.pixelrain.game.levels.gameobjects;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;

public class GameTextObject extends GameObject
{
    private static final float deltaconst = 0.02f;

    private float alpha = 0.75f;


    private float delta = deltaconst;
    private boolean once = false;

    public GameTextObject(cpVect position, String text, float size)
    {
        sskkDrawable tempDrawable = new sskkQuadDrawableVBOText(text, size, Integer.valueOf(0xFF000000) );
        // Positioned once here; with no body, draw never moves it.
        tempDrawable.update(position.x, position.y);
        this.addDrawable(tempDrawable);
        once = true;
        objectType = 3;
    }

    @Override
	public void draw(GL10 gl)
    {
        // The first draw forces the texture upload when the first drawable is a VBO quad.
        if (once)
        {
            once = false;
            if (drawables[0] instanceof sskkQuadDrawableVBO)
                ((sskkQuadDrawableVBO) drawables[0]).forceLoadTexture(gl);
        }

        // pulsing alpha
        delta += 3.0f;
        alpha = (float)Math.abs(Math.sin(delta/180.0f*Math.PI));

        gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
        // Under GL_MODULATE, set in super.draw, this alpha fades the texture, and the colour is
        // reset to opaque white afterwards.
        super.draw(gl);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }


}
