/*
 * Base for treasure descriptions: getNewGameObject supplies a Treasure instance, and
 * getInitializedGameObject runs the parent initialization before setting the TREASURE collision
 * type.
 */
package sskk.pixelrain.game.levels.gameobjects;

import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.opengl.Util.sskkDrawable;

public abstract class TreasureData extends GenerableObjectData
{
	public TreasureData(cpVect position)
	{
		super(position);
	}
	
	@Override
	protected GameObject getNewGameObject()
	{return new Treasure();}

	@Override
	protected GameObject getInitializedGameObject(GameObject generatedObject,
			cpBody body, cpShape[] shapeTab, sskkDrawable[] drawTab)
	{
		// The parent's result is returned with only its collision type changed.
		GameObject go = super.getInitializedGameObject(generatedObject, body, shapeTab, drawTab);
		go.setCollisionType(CollisionTypes.TREASURE);
		
		return go;
	}

}
