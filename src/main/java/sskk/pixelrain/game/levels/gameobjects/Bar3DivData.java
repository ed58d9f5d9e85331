/*
 * Builds the longer six-sided bar the same way. The constructor resolves defaults and fills
 * points1. generateGameObject weights a body with calculateObjectMass, then hands it, the
 * Polygonal from getShapes and the quad from getDrawables to initGameObject, and tags the result
 * BAR3DIV.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.List;

import sskk.pixelrain.chipmunk.classes.Polygonal;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOShadowed;

public class Bar3DivData extends GenerableObjectData
{
	public Bar3DivData(cpVect position, cpVect s)
	{
		super(position);
				
		size = new cpVect(s);
		
		// A -1 defaults only that component, so (-1, 30) gives 194 x 30.
		if (size.x == -1.0f)
			size.x = 194.0f;
		if (size.y == -1.0f)
			size.y = 24.0f;
		
		// The shoulders sit at 85/97 of the half-width. For the default 194 width the tips are at
		// ±97, the flat edges end at ±85, and the height runs ±12.
		cpVect p[] =
		{
			new cpVect(-size.x / 2.0f, 0.0f), 
			new cpVect(-size.x / 2.0f * 85.0f / 97.0f, size.y / 2.0f), 
			new cpVect(size.x / 2.0f * 85.0f / 97.0f, size.y / 2.0f), 
			new cpVect(size.x / 2.0f, 0.0f), 
			new cpVect(size.x / 2.0f * 85.0f / 97.0f, -size.y / 2.0f), 
			new cpVect(-size.x / 2.0f * 85.0f / 97.0f, -size.y / 2.0f)																																									
		};
		points1 = p;
	}
	
	public Bar3DivData(cpVect position)
	{
		this(position, new cpVect(-1, -1));
	}
				
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.BAR3DIV);
		return go;
	}

	@Override
	public void generateObject(List<GameObject> objects)
	{
		objects.add(generateGameObject());
	}

	@Override
	public float calculateObjectMass()
	{
		// 91/97 is the hexagon's area over its bounding box: 85/97 from the rectangle plus 6/97
		// from the tip triangles. A 194 x 24 bar therefore weighs 4368 times the density.
		return 0.9381443f * (size.x * size.y) * objectPixelDensity;
	}

	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBOShadowed drawable;
		drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game06, R.drawable.game06s, new cpVect(1, 1), new cpVect(size));
		
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBar3Div;	
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexBar3Div;
		
		sskkDrawable[] drawTab = 
		{
			drawable				
		};	
		
		return drawTab;
	}

	@Override
	protected cpShape[] getShapes()
	{
		// Passes fixed 0.1 and 0.9 where the other shapes pass the inherited defaulte and
		// defaultu.
		cpShape shape = new Polygonal(null, points1, 0.1f, 0.9f);
		
		cpShape[] shapeTab = 
		{
			shape
		};
		
		return shapeTab;
	}
	
	private cpVect size;
}
