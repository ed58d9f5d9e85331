/*
 * Wraps a game object that falls from the sky, forwarding draw and texture calls and starting it
 * at a downward speed of 250 when it is added.
 */
package sskk.pixelrain.game.levels.gameobjects;

import javax.microedition.khronos.opengles.GL10;

public class GameObjectSkyDrop
{

    private GameObject object;

    public GameObjectSkyDrop(GameObject o)
    {
        object = o;
    }

    public void draw(GL10 gl)
    {
        object.draw(gl);
    }
    public void forceLoadTexture(GL10 gl){ object.forceLoadTexture(gl); }
    public void resetOpenglNameForDrawableID(){object.resetOpenglNameForDrawableID();}
    public void addObjectToChipmunk()
    {
        object.setInitialSpeed(0, -250.0f);
        object.addObjectToChipmunk();
    }


}
