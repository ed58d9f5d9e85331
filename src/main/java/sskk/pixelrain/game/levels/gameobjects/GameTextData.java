/*
 * Level data for a floating text label: it generates one GameTextObject at its position, with its
 * text and size, and appends it to the level's object list. It has no mass, shapes or drawables of
 * its own, because the text object builds its own sprite.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.List;

import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.Util.sskkDrawable;

public class GameTextData extends GenerableObjectData
{
    private float size;
    private String text;

    public GameTextData(final cpVect p, final String s,final float size)
    {
        super(p);
        text = s;
        this.size = size;
    }

    @Override
    public float calculateObjectMass() {
        return 0;
    }

    @Override
    public GameObject generateGameObject()
    {
        return new GameTextObject(position, text, size);
    }

    @Override
    public void generateObject(List<GameObject> list) {
        // Appends rather than replaces, so each generateObject call adds a new text object.
        list.add(generateGameObject());
    }

    @Override
    protected sskkDrawable[] getDrawables() {
        return null;
    }

    @Override
    protected cpShape[] getShapes() {
        return null;
    }
}
