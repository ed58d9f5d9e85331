/*
 * Base for descriptions of level objects. Subclasses supply mass, shapes and drawables, and
 * initGameObject assembles them into a GameObject with this object's angle, static flag, group,
 * XML id and type. Other ObjectData instances can be attached with addExtraObject; their shapes,
 * drawables and mass are merged into the host during assembly, offset by their own position and
 * angle. Any collision type other than BACSICOBJECT must be set on the host after initGameObject
 * returns.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.ArrayList;
import java.util.List;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.views.game.GameView;

public abstract class ObjectData {
	protected static final float defaulte = 0.2f;
	protected static final float defaultu = 0.65f;
	/**
	 * Multiplier in every subclass mass formula; at 1.0 it leaves masses unchanged.
	 */
	public static final float objectPixelDensity = 1.0f;
	protected cpVect position;
	protected cpVect[] points1 = null;
	protected cpVect[] points2 = null;
	protected cpVect[] points3 = null;
	private ArrayList<ObjectData> extraShapes;

	private int xmlID = -1;
	private float angleDegrees = 0f;
	protected float angleRadian = 0f;
	private int type;
	
	protected boolean isStatic = false;
	/**
	 * Applied to every own shape built through initGameObject; it stays -1 unless setGroup is
	 * called.
	 */
	private int group = -1;

	public ObjectData(cpVect position) {
		this.position = position;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}
	
	/**
	 * Factory hook that lets a subclass give initGameObject its own GameObject subtype.
	 */
	protected GameObject getNewGameObject() {
		return new GameObject();
	}

	public abstract void generateObject(List<GameObject> objectLst);

	public abstract float calculateObjectMass();

	protected abstract sskkDrawable[] getDrawables();

	protected abstract cpShape[] getShapes();

	protected GameObject initGameObject(cpBody body, cpShape[] shapes,
			sskkDrawable[] drawTab) {
		return getInitializedGameObject(getNewGameObject(),body, shapes, drawTab);
	}

	protected GameObject getInitializedGameObject(GameObject go,cpBody body, cpShape[] shapes,
			sskkDrawable[] drawTab) {
		

		body.setA(this.getAngleRadians());
		body.setStatic(this.isStatic);
		
		// Own shapes are added before extras, and drawables likewise, so the host's parts come
		// first in each list.
		for (cpShape shape : shapes) {
			shape.setGroup(group);
			go.addShape(shape);
		}

		this.addExtraShapes(go);

		for (sskkDrawable drawable : drawTab) {
			go.addDrawable(drawable);
		}

		this.addExtratDrawables(go);

		// body.m is increased in place, so the body passed in must already hold the host's own
		// mass.
		this.addExtraWeight(body);

		go.setBody(body);

		go.setXMLID(this.getXmlID());
		go.setCollisionType(CollisionTypes.BACSICOBJECT);
		go.setType(this.getType());
		return go;
	}

	private void addExtraWeight(cpBody body) {
		if (extraShapes != null)
			for (ObjectData od : extraShapes) {
				body.m += od.calculateObjectMass();//add object mass
				sskkAndroidLog.iLog("PixelRain", "new mass " + body.m);
			}
	}

	private void addExtratDrawables(GameObject go) {
		if (extraShapes != null)
			for (ObjectData od : extraShapes) {
				sskkDrawable[] drawTab = od.getDrawables();
				if (drawTab != null)
					for (sskkDrawable drawable : drawTab) {
						drawable.setOffset(od.position);
						drawable.updateOffsetAngleDegrees(od.angleDegrees);
						go.addDrawable(drawable);
					}
			}

	}

	private void addExtraShapes(GameObject go) {
		if (extraShapes != null)
			for (ObjectData od : extraShapes) {
				cpShape[] shapeTab = od.getShapes();
				if (shapeTab != null)
					for (cpShape shape : shapeTab) {
						shape.setOffset(od.position);
						// Each extra keeps its own collision type, so a hexagon extra collides as
						// HEXA on the host.
						shape.setCollision_type(od.getCollisionType());
						go.addShape(shape);
					}
			}

	}

	protected CollisionTypes getCollisionType() {
		return CollisionTypes.BACSICOBJECT;
	}

	public void setXmlID(int id) {
		xmlID = id;
	}

	public int getXmlID() {
		return xmlID;
	}

	public void setAngleDegrees(float angleDegrees) {
		this.angleDegrees = angleDegrees;
		this.angleRadian = (float) Math.PI * angleDegrees / 180.0f;
	}

	public void alterAngleRamdomly(float maxDegrees) {
		// The spread is [-max/2, max/2): with max 10 and nextFloat 0.8, rnd is 3 and an angle of
		// 30 becomes 33, and that new value is what setAngleDegrees receives.
		float rnd = GameView.random.nextFloat() * maxDegrees - maxDegrees / 2.0f;
		this.setAngleDegrees(angleDegrees += rnd);
	}

	public float getAngleDegrees() {
		return angleDegrees;
	}

	public float getAngleRadians() {
		return angleRadian;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void addExtraObject(ObjectData od) {
		if (extraShapes == null) {
			extraShapes = new ArrayList<ObjectData>();
		}
		// Rotates the extra's vertex arrays in place when it is added, so its angle must be set
		// first; adding the same object twice rotates it twice.
		od.applyAngleToPoints();
		extraShapes.add(od);
	}

	protected void applyAngleToPoints() {
		cpVect[][] toClear = { points1, points2, points3 };
		for (cpVect[] pointsTab : toClear) {
			// A zero angle skips the work, and null arrays such as an unused points2 or points3
			// are passed over.
			if (pointsTab != null && angleRadian != 0.0f) {
				for (cpVect vect : pointsTab) {
					// x and y are cached because vect.x is overwritten before y is computed. The
					// rotation is counterclockwise, so (1,0) at 90 degrees becomes about (0,1).
					float x = vect.x;
					float y = vect.y;
					vect.x = (float) (x * Math.cos(angleRadian) - y
							* Math.sin(angleRadian));
					vect.y = (float) (x * Math.sin(angleRadian) + y
							* Math.cos(angleRadian));
				}
			}
		}

	}

}
