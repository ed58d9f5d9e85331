/*
 * Describes a square or rectangular piece as one centred polygon, 72 by 72 when either dimension
 * is given as -1. generateGameObject builds a body whose mass is the full w*h area times
 * objectPixelDensity, attaches the single polygon and a shadowed drawable, and tags the object
 * SQUARE.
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

public class SquareData extends GenerableObjectData
{
	public SquareData(cpVect position, cpVect size)
	{
		super(position);
		
		this.size  = new cpVect(size);
		if(this.size.x == -1f)
			this.size.x = 72f;
		if(this.size.y == -1f)
			this.size.y = 72f;
		
		// Corners run clockwise (y up) from the top-right and are centred on the body origin, so
		// the body position is the square's centre.
		cpVect[] verts = new cpVect[]{new cpVect(this.size.x/2f, this.size.y/2f), new cpVect(this.size.x/2f, -this.size.y/2f),
									 new cpVect(-this.size.x/2f, -this.size.y/2f), new cpVect(-this.size.x/2f, this.size.y/2f)};
		points1 = verts;
	}
	public SquareData(cpVect position)
	{this(position, new cpVect(-1,-1));}
	
	@Override
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.SQUARE);
		
		return go;
	}
	
	@Override
	public void generateObject(List<GameObject> list)
	{list.add(generateGameObject());}
	
	/**
	 * At the default 72 by 72 the mass is 5184 times objectPixelDensity.
	 */
	@Override
	public float calculateObjectMass()
	{return size.x * size.y * objectPixelDensity;}
	
	@Override
	protected sskkDrawable[] getDrawables()
	{
		// Two texture resources feed the shadowed quad, and the buffer indices point it at the
		// renderer's square slots.
		sskkQuadDrawableVBOShadowed drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game02, R.drawable.game02s, 
			new cpVect(1,1), new cpVect(size));
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexSquare;
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexSquare;
		sskkDrawable[] drawTab = {drawable};
		return drawTab;
	}
	
	@Override
	protected cpShape[] getShapes()
	{
		cpShape shape = new Polygonal(null, points1, defaulte, defaultu); // Pay attention to the defaults
		
		cpShape[] shapeTab = {shape};
		return shapeTab;
	}
	
	private cpVect size;
}
