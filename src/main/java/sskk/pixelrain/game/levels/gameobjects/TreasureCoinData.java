/*
 * Describes a round coin treasure: a single circle of diameter size (39 when -1 is passed) on a
 * body whose mass is the disc area scaled by objectPixelDensity and a 0.5 coefficient.
 * generateGameObject assembles body, shape and a tinted, unshadowed drawable, then tags the result
 * with the TREASURE collision type and the COIN type.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.List;

import sskk.pixelrain.chipmunk.classes.Circle;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.RGB;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;

public class TreasureCoinData extends TreasureData
{
	public TreasureCoinData(float size, cpVect position)
	{
		super(position);
		
		this.size = size;
		if(this.size == -1f)
			this.size = DEFAULTSIZE;
	}
	
	public TreasureCoinData(cpVect position)
	{this(-1f, position);}
	
	@Override
	protected CollisionTypes getCollisionType() {
		return CollisionTypes.TREASURE;
	}
	
	@Override
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setCollisionType(CollisionTypes.TREASURE);
		go.setTypeEnum(GameObjectType.COIN);
		
		return go;
	}
	
	@Override
	public void generateObject(List<GameObject> list)
	{list.add(generateGameObject());}
	
	/**
	 * Disc area for diameter size is pi*size*size/4; at 39 that is about 1194.6, halved to about
	 * 597.3 times objectPixelDensity.
	 */
	@Override
	public float calculateObjectMass()
	{return (float)Math.PI * (size*size*0.25f) * objectPixelDensity * objectMassCoefficient;}
	
	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBO drawable = new sskkQuadDrawableVBO(R.drawable.coin, 
			new cpVect(1,1), new cpVect(size,size));
		// Fixed default tint applied to the coin texture.
		drawable.setRGBDefault(new RGB((byte)235, (byte)186, (byte)70));
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexCoin;
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexCoin;
		sskkDrawable[] drawTab = {drawable};
		return drawTab;
	}
	
	@Override
	protected cpShape[] getShapes()
	{
		// Radius is half the size, so the circle fits inside the size by size quad drawn by
		// getDrawables.
		cpShape shape = new Circle(null, size/2f, 0.2f, 0.54999995f);// Pay attention to the defaults
		cpShape[] shapeTab = {shape};
		return shapeTab;
	}
	
	private float objectMassCoefficient = 0.5f;
	private float size;
	private static final float DEFAULTSIZE = 39;
}
