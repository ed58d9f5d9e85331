/*
 * Describes a hexagonal dynamic object. The constructor fixes six vertices around the origin.
 * generateGameObject creates a body whose mass comes from the hexagon's footprint, nudges the
 * angle at random and builds the GameObject through ObjectData with one polygon shape and a
 * freshly randomised animated drawable. It then tags the result as HEXA with its renderer buffer
 * indices.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.List;

import sskk.pixelrain.chipmunk.classes.Polygonal;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOWithState;

public class HexaData extends GenerableObjectData {
	/**
	 * Overwritten by every getDrawables call on any instance, so it holds the most recently
	 * created animation.
	 */
	public static sskkQuadDrawableVBOWithState animation = null;
	private float objectMassCoefficient = 4f;

	private float sizeX;
	private float sizeY;

	private static final int[] textureArray = { R.drawable.toge_00000small,
			R.drawable.toge_00001small, R.drawable.toge_00002small,
			R.drawable.toge_00003small, R.drawable.toge_00004small,
			R.drawable.toge_00005small, R.drawable.toge_00006small,
			R.drawable.toge_00007small, R.drawable.toge_00008small,
			R.drawable.toge_00009small, R.drawable.toge_00010small,
			R.drawable.toge_00011small, R.drawable.toge_00012small,
			R.drawable.toge_00013small, R.drawable.toge_00014small,
			R.drawable.toge_00015small

	};

	public HexaData(cpVect position, float size) {
		super(position);

		// A size of -1 selects 18 by 22; any other value keeps the 18:22 ratio, so 36 gives 36 by
		// 44.
		if (size == -1) {
			sizeX = 18f;
			sizeY = 22f;
		} else {
			sizeX = size;
			sizeY = size * 22f / 18f;
		}
		cpVect[] pointsTab = {

		new cpVect(0, -sizeY / 2),

		new cpVect(-sizeX / 2 - 0, -sizeY / 4),

		new cpVect(-sizeX / 2 - 0, sizeY / 4),

		new cpVect(0, sizeY / 2),

		new cpVect(sizeX / 2, sizeY / 4),

		new cpVect(sizeX / 2, -sizeY / 4)};

		points1 = pointsTab;
	}

	public HexaData(cpVect position) {
		this(position, -1f);
	}

	/**
	 * Used when this hexagon is attached to another object as an extra, so its shapes collide as
	 * HEXA there.
	 */
	@Override
	protected CollisionTypes getCollisionType() {
		return CollisionTypes.HEXA;
	}

	@Override
	public GameObject generateGameObject() {
		cpBody body = new cpBody(position, this.calculateObjectMass());

		
		// Adds an offset in [-5, 5) degrees to the stored angle, which builds up over repeated
		// calls; it must come before initGameObject, which copies the angle into the body.
		this.alterAngleRamdomly(10f);
		GameObject go = this.initGameObject(body, this.getShapes(), this
				.getDrawables());
		// Must follow initGameObject, which sets the collision type to BACSICOBJECT.
		go.setCollisionType(CollisionTypes.HEXA);
		go.setSceneVBOVertex(SceneRenderer.VBOVertexBufferIndexHexa);
		go.setSceneVBOTexture(SceneRenderer.VBOTextureBufferIndexHexa);
		go.setTextureID(R.drawable.toge_00000small);
		go.setTypeEnum(GameObjectType.HEXA);
		return go;
	}

	public void generateObject(List<GameObject> objectLst) {
		objectLst.add(this.generateGameObject());
	}

	@Override
	public float calculateObjectMass() {
		// For the default 18 by 22: 396 * 0.77272725 ≈ 306, and times density 1 and coefficient 4
		// that is about 1224.
		return 0.77272725f * (sizeX * sizeY)
				* objectPixelDensity * objectMassCoefficient;
	}

	@Override
	protected sskkDrawable[] getDrawables() {

		animation = new sskkQuadDrawableVBOWithState(textureArray,
				new cpVect(64, 64));
		animation.SetRandomTexture();
		animation.SetAutoChangeToNextTexture(true, 1, true, true);
		animation.applyRadomColor();
		
		sskkDrawable[] drawTab = { animation };
		return drawTab;
	}

	@Override
	protected cpShape[] getShapes() {
		// Built with a null body argument; points1 has already been rotated in place if this
		// object was added as an extra.
		cpShape shape1 = new Polygonal(null, points1, defaulte, defaultu);
		cpShape[] shapeTab = { shape1 };

		return shapeTab;
	}

}
