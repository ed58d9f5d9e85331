/*
 * Describes a Z-shaped piece, the mirror image of the S piece, built from two offset bars joined
 * by a central column on one body. The constructor resolves the 72 by 48 defaults for any axis
 * given as -1 and computes the three outlines. generateGameObject combines a body with
 * two-thirds-area mass, the three polygons and a shadowed drawable, and tags the object Z.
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
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOShadowed;

public class ZData extends GenerableObjectData
{
	public ZData(cpVect position, cpVect size)
	{
		super(position);
		
		this.size  = new cpVect(size);
		if(this.size.x == -1f)
			this.size.x = 72f;
		if(this.size.y == -1f)
			this.size.y = 48f;
		
		// Upper bar runs from x = -w/2 to w/6 over y = 0..h/2, which is -36..12 by 0..24 at the
		// defaults. verts2 is the lower bar shifted right, -12..36 by -24..0.
		cpVect[] verts1 = new cpVect[]{new cpVect(this.size.x/6f, 0f), new cpVect(-3*this.size.x/6f, 0f),
									   new cpVect(-3*this.size.x/6f, this.size.y/2f), new cpVect(this.size.x/6f, this.size.y/2f)};
		points1 = verts1;
		
		cpVect[] verts2 = new cpVect[]{new cpVect(-this.size.x/6f, 0f), new cpVect(3*this.size.x/6f, 0f),
				new cpVect(3*this.size.x/6f, -this.size.y/2f), new cpVect(-this.size.x/6f, -this.size.y/2f)};
		points2 = verts2;	
		
		// Central column spans -w/6..w/6 over the full height and overlaps each bar in a 24 by 24
		// square at the defaults, which is why calculateObjectMass uses two thirds of w*h (2304 of
		// 3456).
		cpVect[] verts3 = new cpVect[]{new cpVect(this.size.x/6f, this.size.y/2f), new cpVect(this.size.x/6f, -this.size.y/2f),
				new cpVect(-this.size.x/6f, -this.size.y/2f), new cpVect(-this.size.x/6f, this.size.y/2f)};
		points3 = verts3;
	}
	public ZData(cpVect position)
	{this(position, new cpVect(-1,-1));}
	
	@Override
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.Z);
		
		return go;
	}
	
	@Override
	public void generateObject(List<GameObject> list)
	{list.add(generateGameObject());}
	
	@Override
	public float calculateObjectMass()
	{return 0.6666667f * (size.x * size.y) * objectPixelDensity;}
	
	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBO drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game09, R.drawable.game09s, 
			new cpVect(1,1), new cpVect(size.x, size.y));
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexZ;
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexZ;
		sskkDrawable[] drawTab = {drawable};
		return drawTab;
	}
	
	@Override
	protected cpShape[] getShapes()
	{
		// These polygons pass 0.1 and 0.75 in the places where the S, T and square pieces pass
		// defaulte and defaultu.
		cpShape shape = new Polygonal(null, points1, 0.1f, 0.75f); // Pay attention to the defaults
		cpShape shape2 = new Polygonal(null, points2, 0.1f, 0.75f);
		cpShape shape3 = new Polygonal(null, points3, 0.1f, 0.75f);
		
		cpShape[] shapeTab = {shape, shape2, shape3};
		return shapeTab;
	}
	
	private cpVect size;
}
