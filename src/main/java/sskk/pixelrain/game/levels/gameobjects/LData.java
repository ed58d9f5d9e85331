/*
 * Describes an L-shaped dynamic object made of two convex polygons on one body. The constructor
 * places an upper bar and a lower post relative to a mass-weighted barycenter, then shifts both
 * vertex lists so the body origin sits at that barycenter. getDrawables applies the opposite
 * offset so the single image stays aligned with the shapes. generateGameObject combines these with
 * a mass taken from the bounding size.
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

public class LData extends GenerableObjectData {
	private float objectMassCoefficient = 1.2f;
	
	private cpVect size;
	private cpVect barycenter;
	
	public LData(cpVect position,cpVect initialSize) {
		super(position);
		
		size = new cpVect(initialSize);
		
		// Each axis defaults on its own: -1 becomes 168 for x and 72 for y.
		if(size.x == -1)
			size.x = 168f;
		
		if (size.y == -1)
			size.y = 72f;
	
		// With the default size, the upper piece's centre is (0,24) and the lower piece's is
		// (72,0).
		cpVect bodyPositionUp = new cpVect(0f , size.y * 24f /72f);
		cpVect bodyPositionDown = new cpVect(size.x * 72f /168f , 0f);
		// With the defaults the barycenter is (72*1416/4702, 24*3286/4702) ≈ (21.68, 16.77), so
		// after subtraction the pieces sit at about (-21.68, 7.23) and (50.32, -16.77).
		barycenter = calculateBarycenter(bodyPositionUp,3286f,bodyPositionDown,1416f);
		bodyPositionUp = cpVect.substract(bodyPositionUp, barycenter);
		bodyPositionDown = cpVect.substract(bodyPositionDown, barycenter);
		
		cpVect[] pointsTabUp = {				
				 // up segment
			      new cpVect( 		size.x / 2 + bodyPositionUp.x, 		size.y * 12f/72f + bodyPositionUp.y),
			      new cpVect( 		size.x  / 2 + bodyPositionUp.x, 		-size.y * 12f/72f + bodyPositionUp.y),

				 // bottom segment
			      new cpVect( 		-size.x  / 2 + 11 + bodyPositionUp.x ,	-size.y * 12f/72f + bodyPositionUp.y),

			     // angle segment
			      new cpVect( 		-size.x  / 2 + bodyPositionUp.x	,		size.y * 1 /72f + bodyPositionUp.y),
			      new cpVect( 		-size.x / 2 + (23 * size.x /168f) + bodyPositionUp.x,	size.y * 12f/72f + bodyPositionUp.y),
				};

		points1 = pointsTabUp;
	
		cpVect[] pointsTabDown = {
			      new cpVect( 		12 * size.x /168f + bodyPositionDown.x,		36 * size.y /72f + bodyPositionDown.y),
			      new cpVect( 		12 * size.x /168f + bodyPositionDown.x,		-31 * size.y /72f + bodyPositionDown.y),
			      new cpVect( 		6 * size.x /168f + bodyPositionDown.x,		-36 * size.y /72f + bodyPositionDown.y),
			      new cpVect( 		-12 * size.x /168f + bodyPositionDown.x,	-23 * size.y /72f + bodyPositionDown.y),
			      new cpVect( 		-12 * size.x /168f + bodyPositionDown.x,	36 * size.y /72f + bodyPositionDown.y)
				};

		points2 = pointsTabDown;
	}

	public LData(cpVect position) {
		this(position,new cpVect(-1,-1));
	}

	@Override
	public GameObject generateGameObject() {
		// No random angle and no collision-type override here, so the shapes keep BACSICOBJECT
		// from initGameObject.
		cpBody body = new cpBody(position,this.calculateObjectMass());
		GameObject go = this.initGameObject(body, this.getShapes(), this.getDrawables());
		go.setTypeEnum(GameObjectType.L);
		return go;
	}

	public void generateObject(List<GameObject> objectLst) {
		objectLst.add(this.generateGameObject());
		
	}

	/**
	 * Returns the mass-weighted average of the two centres and also stores it in the barycenter
	 * field, which getDrawables reads later; the masses passed in sum to a positive 4702.
	 */
	private cpVect calculateBarycenter(
			cpVect bodyPositionUp, float massUp, 
			cpVect bodyPositionDown, float massDown){
			
			barycenter = new cpVect((bodyPositionUp.x * massUp + bodyPositionDown.x * massDown)/(massUp+massDown),
					(bodyPositionUp.y * massUp + bodyPositionDown.y * massDown)/(massUp+massDown));	
			return barycenter;				
	}
	
	@Override
	public float calculateObjectMass() {
		// For the default 168 by 72: 12096 * 0.38781416 ≈ 4691, and times coefficient 1.2 that is
		// about 5629.
		return 0.38781416f * (size.x * size.y) * objectPixelDensity * objectMassCoefficient;
	}

	@Override
	protected sskkDrawable[] getDrawables() {
		sskkQuadDrawableVBOShadowed drawable = new sskkQuadDrawableVBOShadowed(
				R.drawable.game04, R.drawable.game04s, new cpVect(1f,1f), new cpVect(size));
		drawable.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexL;
		drawable.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexL;
		// Cancels the barycenter shift applied to the vertices, so the texture lines up with the
		// polygons.
		drawable.setOffset(-barycenter.x,-barycenter.y);
		sskkDrawable[] drawTab = { drawable };
		return drawTab;
	}

	@Override
	protected cpShape[] getShapes() {

		// Both polygons go into the one GameObject that shares a single body.
		cpShape shape1 = new Polygonal(null, points1, defaulte, defaultu);
		cpShape shape2 = new Polygonal(null, points2, defaulte, defaultu);
		
		cpShape[] shapeTab = { shape1, shape2};

		return shapeTab;
	}

}
