/*
 * Describes a T-shaped piece made of two overlapping rectangles on one body. The constructor
 * resolves the defaults (72 by 48 for an axis given as -1) and stores both outlines.
 * generateGameObject builds a body with the mass from calculateObjectMass, adds the two polygons
 * and one shadowed drawable, and tags the object T.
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

public class TData extends GenerableObjectData
{
	public TData(cpVect position, cpVect size)
	{
		super(position);
		
		this.size  = new cpVect(size);
		if(this.size.x == -1f)
			this.size.x = 72f;
		if(this.size.y == -1f)
			this.size.y = 48f;
		
		// Column through the middle spans x = -w/6 to w/6 over the full height, which is -12..12
		// by -24..24 at the defaults.
		cpVect[] verts1 = new cpVect[]{new cpVect(this.size.x/6f, this.size.y/2f), new cpVect(this.size.x/6f, -this.size.y/2f),
									  new cpVect(-this.size.x/6f, -this.size.y/2f), new cpVect(-this.size.x/6f, this.size.y/2f)};
		points1 = verts1;
		
		// Full-width bar over the lower half, -36..36 by -24..0 at the defaults; it overlaps the
		// column in a 24 by 24 square.
		cpVect[] verts2 = new cpVect[]{new cpVect(3*this.size.x/6f, 0f), new cpVect(3*this.size.x/6f, -this.size.y/2f),
				new cpVect(this.size.x*-3/6f, -this.size.y/2f), new cpVect(this.size.x*-3/6f, 0f)};
		points2 = verts2;
	}
	public TData(cpVect position)
	{this(position, new cpVect(-1,-1));}
	
	@Override
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.T);
		
		return go;
	}
	
	@Override
	public void generateObject(List<GameObject> list)
	{list.add(generateGameObject());}
	
	/**
	 * Two thirds of w*h equals the union area of the two rectangles: 1728 + 1152 - 576 = 2304 of
	 * 3456 at the defaults.
	 */
	@Override
	public float calculateObjectMass()
	{return 0.6666667f * (size.x * size.y) * objectPixelDensity;}
	
	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBOShadowed drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game08, R.drawable.game08s, 
			new cpVect(1,1), new cpVect(size));
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexT;
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexT;
		sskkDrawable[] drawTab = {drawable};
		return drawTab;
	}
	
	@Override
	protected cpShape[] getShapes()
	{
		cpShape shape = new Polygonal(null, points1, defaulte, defaultu); // Pay attention to the defaults
		cpShape shape2 = new Polygonal(null, points2, defaulte, defaultu);
		
		cpShape[] shapeTab = {shape, shape2};
		return shapeTab;
	}
	
	private cpVect size;
}
