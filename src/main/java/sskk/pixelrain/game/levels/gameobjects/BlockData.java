/*
 * Builds a square block in one of three preset sizes. The constructor maps the size code to a side
 * length and to the renderer's matching texture and vertex buffer indices. It stores the square
 * outline in points1 and keeps the indices for getDrawables. generateGameObject then weights a
 * body by the square's area and assembles it with the shape and drawable.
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

public class BlockData extends GenerableObjectData
{
	public BlockData(cpVect position, float size)
	{
		super(position);
		
		// negative sizes select one of the predefined block variants
		if (size == -1.0f)
		{
			this.size = 48.0f;
			VBOTextureBuffer = SceneRenderer.VBOTextureBufferIndexBlock1;
			VBOVertexBuffer = SceneRenderer.VBOVertexBufferIndexBlock1;
		}
		else if (size == -2.0f)
		{
			this.size = 28.0f;
			VBOTextureBuffer = SceneRenderer.VBOTextureBufferIndexBlock2;
			VBOVertexBuffer = SceneRenderer.VBOVertexBufferIndexBlock2;			
		}
		else if (size == -3.0f)
		{
			this.size = 17.0f;
			VBOTextureBuffer = SceneRenderer.VBOTextureBufferIndexBlock3;
			VBOVertexBuffer = SceneRenderer.VBOVertexBufferIndexBlock3;			
		}
		
		// A square of side size centred on the origin, for example corners at ±24 for the -1
		// block.
		cpVect p[] =
		{
			new cpVect(this.size / 2.0f, this.size / 2.0f), 
			new cpVect(this.size / 2.0f, -this.size / 2.0f), 
			new cpVect(-this.size / 2.0f, -this.size / 2.0f), 
			new cpVect(-this.size / 2.0f, this.size / 2.0f)																																									
		};
		points1 = p;
	}
	
	public BlockData(cpVect position)
	{
		this(position, -1.0f);
	}
				
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.BLOCK);
		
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
		// Area times density, so a -2 block of side 28 weighs 784 times objectPixelDensity.
		return size * size * objectPixelDensity;
	}

	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBOShadowed drawable;
		// The texture scale stays 1 and only the quad size changes, so each variant depends on the
		// buffer indices chosen in the constructor.
		drawable = new sskkQuadDrawableVBOShadowed(R.drawable.block, R.drawable.blocks, new cpVect(1, 1), new cpVect(size, size));
		
		drawable.VBOTextureBufferIndexShape = VBOTextureBuffer;	
		drawable.VBOVertexBufferIndexShape = VBOVertexBuffer;
		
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
		
	private float size;
	/**
	 * These buffer indices are picked alongside the size so the drawn block matches the chosen
	 * variant.
	 */
	private int VBOTextureBuffer, VBOVertexBuffer;
}
