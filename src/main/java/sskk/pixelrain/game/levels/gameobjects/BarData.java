/*
 * Produces a plain rectangular bar. The constructor resolves a size and stores a four-corner
 * outline in points1, and getShapes wraps it in a Polygonal. getDrawables binds the bar texture
 * and buffers, and generateGameObject joins them under a body and tags it BAR.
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

public class BarData extends GenerableObjectData
{
	public BarData(cpVect position, cpVect size)
	{
		super(position);
				
		this.size = new cpVect(size);
		
		// Each -1 is replaced separately, giving 122 x 8 when both are omitted.
		if (this.size.x == -1.0f)
			this.size.x = 122.0f;
		if (this.size.y == -1.0f)
			this.size.y = 8.0f;
		
		// The corners are centred on the origin, starting top-right and going through
		// bottom-right, bottom-left and top-left.
		cpVect p[] =
		{
			new cpVect(this.size.x / 2.0f, this.size.y / 2.0f), 
			new cpVect(this.size.x / 2.0f, -this.size.y / 2.0f), 
			new cpVect(-this.size.x / 2.0f, -this.size.y / 2.0f), 
			new cpVect(-this.size.x / 2.0f, this.size.y / 2.0f)																																									
		};
		points1 = p;
	}
	
	public BarData(cpVect position)
	{
		this(position, new cpVect(-1, -1));
	}
				
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.BAR);
		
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
		// The mass is fixed and equals the default 122 x 8 area. Unlike the other shapes, it
		// ignores both the stored size and objectPixelDensity, so a resized bar keeps the same
		// mass.
		return 976.0f;
	}

	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBOShadowed drawable;
		drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game03, R.drawable.game03s, new cpVect(1, 1), new cpVect(size));
		
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBar;	
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexBar;
		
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
