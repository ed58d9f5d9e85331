/*
 * Turns a stored size and hexagonal outline into a six-sided bar GameObject. The constructor
 * resolves default dimensions and fills points1, which getShapes later reads. generateGameObject
 * then builds a body weighted by calculateObjectMass and passes it to initGameObject, along with
 * the Polygonal from getShapes and the shadowed quad from getDrawables.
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

public class Bar2DivData extends GenerableObjectData
{
	public Bar2DivData(cpVect position, cpVect s)
	{
		super(position);
				
		size = new cpVect(s);
		
		// Each component falls back on its own, so (200, -1) becomes 200 x 24.
		if (size.x == -1.0f)
			size.x = 146.0f;
		if (size.y == -1.0f)
			size.y = 24.0f;
		
		// The tips sit at ±size.x/2 on the axis, and the flat edges span 61/73 of the half-width.
		// At the default 146 width that puts the tips at ±73 and the shoulders at ±61.
		cpVect p[] =
		{
			new cpVect(-size.x / 2.0f, 0.0f), 
			new cpVect(-size.x / 2.0f * 61.0f / 73.0f, size.y / 2.0f), 
			new cpVect(size.x / 2.0f * 61.0f / 73.0f, size.y / 2.0f), 
			new cpVect(size.x / 2.0f, 0.0f), 
			new cpVect(size.x / 2.0f * 61.0f / 73.0f, -size.y / 2.0f), 
			new cpVect(-size.x / 2.0f * 61.0f / 73.0f, -size.y / 2.0f)
		};
		points1 = p;
	}
	
	public Bar2DivData(cpVect position)
	{
		this(position, new cpVect(-1, -1));
	}
				
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.BAR2DIV);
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
		// 67/73 is the hexagon's share of its bounding box: 61/73 from the central rectangle plus
		// 6/73 from the two tip triangles. Mass is therefore polygon area times density.
		return 0.91780823f * (size.x * size.y) * objectPixelDensity;
	}

	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBOShadowed drawable;
		drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game05, R.drawable.game05s, new cpVect(1, 1), new cpVect(size));
		
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBar2Div;	
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexBar2Div;
		
		sskkDrawable[] drawTab = 
		{
			drawable				
		};	
		
		return drawTab;
	}

	@Override
	protected cpShape[] getShapes()
	{
		cpShape shape = new Polygonal(null, points1, defaulte, defaultu);
		
		cpShape[] shapeTab = 
		{
			shape
		};
		
		return shapeTab;
	}
	
	private cpVect size;
}
