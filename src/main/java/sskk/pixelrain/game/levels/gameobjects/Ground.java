/*
 * Turns a polyline of added points into ground. addPoint collects the points, and generateObject
 * makes one static GameObject for each consecutive pair, with a box or segment shape and a
 * repeating shadowed texture sized to that piece. Every piece reuses this object's angle field,
 * which is set just before the shared ObjectData build reads it.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.ArrayList;
import java.util.List;

import sskk.pixelrain.chipmunk.classes.Box;
import sskk.pixelrain.chipmunk.classes.Segment;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOShadowed;

public class Ground extends ObjectData {
	private float radius;
	private List<cpVect> points;
	
	private boolean useBox = true;

	public Ground(float radius) {
		super(null);
		this.radius = radius;
		// A radius of -1 selects the default of 10, which is also what the position constructor
		// uses.
		if(this.radius == -1){
			this.radius = 10f;
		}
		points = new ArrayList<cpVect>();
	}

	public Ground(cpVect position) {
		this(-1f);
	}

	public Ground addPoint(cpVect point) {
		points.add(point);
		return this;
	}

	public void generateObject(List<GameObject> objectLst) {
		// With one point, that stored point is moved left by radius and a second point is added
		// radius*2 to its right, giving a flat piece centred on the original x: (100,50) with
		// radius 10 becomes (90,50) to (110,50).
		if(points.size()==0)return;
		if(points.size()==1){
			cpVect p1 = points.get(0);
			p1.x -= radius;
			cpVect p2 = new cpVect(p1.x + radius*2,p1.y);
			points.add(p2);
		}
		cpVect previousPoint = points.get(0);
		for (int i = 1; i < points.size(); i++) {
			
			cpVect currentPoint = points.get(i);
			cpVect center = cpVect.center(previousPoint, currentPoint);
			cpBody body = new cpBody(center, 10f);

			cpVect startSeg = cpVect.substract(currentPoint, center);
			cpVect endSeg = cpVect.substract(previousPoint, center);

			float size = cpVect.distance(startSeg, endSeg);

			cpShape ground;
			
			if (useBox)
				ground = new Box(body, size, (radius*2f*50f)/64f, defaulte, defaultu);
			else
				ground = new Segment(body, startSeg, endSeg, (radius*50f)/64f,	defaulte, defaultu);
			
			// acos yields 0 to 180 degrees, and the sign flips when startSeg points downward:
			// previous (0,0) and current (10,-10) give startSeg (5,-5), so 45 degrees becomes -45.
			float angleRadian = (float) Math.acos(startSeg.x/startSeg.getSize());
			if(startSeg.y<endSeg.y)angleRadian*=-1.0;

			sskkQuadDrawableVBOShadowed drawable = new sskkQuadDrawableVBOShadowed(
					R.drawable.ground, R.drawable.grounds, new cpVect(size, radius*2f), new cpVect(size,radius*2f));
			
			
			// Must run before initGameObject, which copies this angle into the body.
			this.setAngleDegrees((float)Math.toDegrees(angleRadian));
			
			
			drawable.setUseRepeatedTexture(true,new cpVect(size, radius*2f));

			GameObject go = this.initGameObject(body, new cpShape[] { ground },
													new sskkDrawable[] { drawable });
			
			// Set after initGameObject because that call applies this object's isStatic, which is
			// false by default.
			body.setStatic(true);
			objectLst.add(go);

			previousPoint = currentPoint;
		}

	}

	@Override
	public float calculateObjectMass() {
		return 0f;
	}

	@Override
	protected sskkDrawable[] getDrawables() {
		return null;
	}

	@Override
	protected cpShape[] getShapes() {
		return null;
	}

	/**
	 * true builds a Box for each piece, false builds a Segment.
	 */
	public void isRounded(boolean useBox) {
			this.useBox = useBox;
		
	}
}
