/*
 * Builds the physics body, collision polygons and shadowed drawable for an S-shaped piece. The
 * constructor fills in default dimensions and precomputes three rectangles in body-local
 * coordinates. generateGameObject then joins a body, whose mass comes from calculateObjectMass,
 * with the shapes from getShapes and the drawable from getDrawables, and tags the result as type
 * S.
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

public class SData extends GenerableObjectData
{
	public SData(cpVect position, cpVect size)
	{
		super(position);
		
		this.size  = new cpVect(size);
		// A -1 on either axis picks that axis's default, so the one-argument constructor yields 72
		// by 48.
		if(this.size.x == -1f)
			this.size.x = 72f;
		if(this.size.y == -1f)
			this.size.y = 48f;
		
		// Upper bar runs from x = -w/6 to w/2 and y = 0 to h/2, which is -12..36 by 0..24 at the
		// defaults. verts2 mirrors it through the origin into the lower half, and verts3 is the
		// central column, so each bar overlaps the column in a w/3 by h/2 square.
		cpVect[] verts1 = new cpVect[]{new cpVect(-this.size.x/6f, 0f), new cpVect(-this.size.x/6f, this.size.y/2f),
									   new cpVect(3*this.size.x/6f, this.size.y/2f), new cpVect(3*this.size.x/6f, 0f)};
		points1 = verts1;
		
		cpVect[] verts2 = new cpVect[]{new cpVect(this.size.x/6f, 0f), new cpVect(this.size.x/6f, -this.size.y/2f),
									   new cpVect(-3*this.size.x/6f, -this.size.y/2f), new cpVect(-3*this.size.x/6f, 0f)};
		points2 = verts2;
		
		cpVect[] verts3 = new cpVect[]{new cpVect(this.size.x/6f, this.size.y/2f), new cpVect(this.size.x/6f, -this.size.y/2f),
									   new cpVect(-this.size.x/6f, -this.size.y/2f), new cpVect(-this.size.x/6f, this.size.y/2f)};
		points3 = verts3;
	}
	public SData(cpVect position)
	{this(position, new cpVect(-1,-1));}
	
	@Override
	public GameObject generateGameObject()
	{
		cpBody body = new cpBody(position, calculateObjectMass());
		GameObject go = initGameObject(body, getShapes(), getDrawables());
		go.setTypeEnum(GameObjectType.S);
		
		return go;
	}
	
	@Override
	public void generateObject(List<GameObject> list)
	{list.add(generateGameObject());}
	
	/**
	 * Two thirds of w*h is the area of the union of the three rectangles: at 72 by 48, 1152 + 1152
	 * + 1152 - 576 - 576 = 2304, which is 2/3 of 3456.
	 */
	@Override
	public float calculateObjectMass()
	{return 0.6666667f * (size.x * size.y) * objectPixelDensity;}
	
	@Override
	protected sskkDrawable[] getDrawables()
	{
		sskkQuadDrawableVBO drawable = new sskkQuadDrawableVBOShadowed(R.drawable.game09bis, R.drawable.game09sbis, 
			new cpVect(1,1), new cpVect(size.x, size.y));
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexS;
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexS;
		sskkDrawable[] drawTab = {drawable};
		return drawTab;
	}
	
	@Override
	protected cpShape[] getShapes()
	{
		cpShape shape = new Polygonal(null, points1, defaulte, defaultu); // Pay attention to the defaults
		cpShape shape2 = new Polygonal(null, points2, defaulte, defaultu);
		cpShape shape3 = new Polygonal(null, points3, defaulte, defaultu);
		
		cpShape[] shapeTab = {shape, shape2, shape3};
		return shapeTab;
	}
	
	private cpVect size;
}
