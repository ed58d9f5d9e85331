/*
 * Makes a round GameObject whose diameter is size, defaulting to 72 when -1 is given. The same
 * value drives the collision circle, the mass and the drawn quad, so they stay consistent when the
 * size changes.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.List;

import sskk.pixelrain.chipmunk.classes.Circle;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOShadowed;

public class CircleData extends GenerableObjectData
{
	public CircleData(cpVect position, float size)
	{
		super(position);
		
		this.size = size;
		
		// Only exactly -1 triggers the default; any other value is used as given.
		if (this.size == -1.0f)
			this.size = 72.0f;		
	}
	
	public CircleData(cpVect position)
	{
		this(position, -1.0f);
	}
				
	public GameObject generateGameObject()
	{				
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.CIRCLE);
		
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
		// Disc area with radius size/2, so the default 72 gives about 4071.5 times
		// objectPixelDensity.
		return (float) Math.PI * (size * size * 0.25f) * objectPixelDensity;
	}

	@Override
	protected sskkDrawable[] getDrawables()
	{
		// Scale relative to the 72-unit default, so a 36-unit circle draws at 0.5.
		float sizeQuad = size / 72;
		sskkQuadDrawableVBOShadowed drawable;
		drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game01, R.drawable.game01s, new cpVect(sizeQuad, sizeQuad), new cpVect(size, size));
		
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexCircle;	
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexCircle;
		
		sskkDrawable[] drawTab = 
		{
			drawable				
		};	
		
		return drawTab;
	}

	@Override
	protected cpShape[] getShapes()
	{
		// The shape takes a radius, not a diameter, hence the halving.
		cpShape shape = new Circle(null, size / 2, defaulte, defaultu);
		
		cpShape[] shapeTab = 
		{
			shape
		};
		
		return shapeTab;
	}
	
	private float size;
}
