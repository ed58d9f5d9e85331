/*
 * Describes a diamond treasure as one six-sided polygon whose proportions follow a 66 by 51 grid.
 * The constructor sets width and height, either the defaults or a given width with the height
 * scaled to keep the ratio, and computes the vertices. generateGameObject builds the body, polygon
 * and tinted drawable and tags the object TREASURE and DIAMOND.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.List;

import sskk.pixelrain.chipmunk.classes.Polygonal;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.RGB;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;

public class TreasureDiamondData extends TreasureData
{
	public TreasureDiamondData(float size, cpVect position)
	{
		super(position);
		
		if(size == -1f)
		{
			sizeX = DEFAULTSIZEX;
			sizeY = DEFAULTSIZEY;
		}
		else
		{
			sizeX = size;
			// Height keeps the 51:66 ratio; a size of 33 gives 33 by 25.5.
			sizeY = size * DEFAULTSIZEY / DEFAULTSIZEX;
		}
		
		// At the default size the points are (0,-26), (-33,8), (-18,25.5), (0,26), (18,25.5),
		// (33,8), running clockwise (y up) from the bottom tip. The tips at plus or minus 26 reach
		// half a unit past the 25.5 half-height.
		cpVect[] verts = new cpVect[]{new cpVect(0f, -sizeY*26/51f), new cpVect(-sizeX/2f, sizeY*8/51f), new cpVect(-sizeX*18/66f, sizeY/2f),
				new cpVect(0, sizeY*26/51f), new cpVect(sizeX*18/66f, sizeY/2f), new cpVect(sizeX/2f, sizeY*8/51f)};
		points1 = verts;
	}
	
	public TreasureDiamondData(cpVect position)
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
		go.setTypeEnum(GameObjectType.DIAMOND);
		
		return go;
	}
	
	@Override
	public void generateObject(List<GameObject> list)
	{list.add(generateGameObject());}
	
	/**
	 * At 66 by 51 this is 3366 * 0.58615565, about 1973.0, then * 0.9, about 1775.7 times
	 * objectPixelDensity.
	 */
	@Override
	public float calculateObjectMass()
	{return 0.58615565f * (sizeX*sizeY) * objectPixelDensity * objectMassCoefficient;}
	
	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBO drawable = new sskkQuadDrawableVBO(R.drawable.diamond, 
			new cpVect(1,1), new cpVect(sizeX,sizeY));
		drawable.setRGBDefault(new RGB((byte)251, (byte)157, (byte)196));
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexDiamond;
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexDiamond;
		sskkDrawable[] drawTab = {drawable};
		return drawTab;
	}
	
	@Override
	protected cpShape[] getShapes()
	{
		cpShape shape = new Polygonal(null, points1, 0.2f, 0.54999995f);// Pay attention to the defaults
		cpShape[] shapeTab = {shape};
		return shapeTab;
	}
	
	private float objectMassCoefficient = 0.9f;
	private float sizeX, sizeY;
	private static final float DEFAULTSIZEX = 66;
	private static final float DEFAULTSIZEY = 51;
}
