/*
 * Base for level data that can build a GameObject on demand, on top of the position kept by
 * ObjectData.
 */
package sskk.pixelrain.game.levels.gameobjects;

import sskk.pixelrain.chipmunk.classes.cpVect;

public abstract class GenerableObjectData  extends ObjectData
{
    public GenerableObjectData(cpVect position) {
        super(position);
    }


    abstract public GameObject generateGameObject();

}
