/*
 * Describes a larger hexagonal dynamic object, assembled the same way as the small one. It uses
 * six vertices around the origin from a 35:40 footprint, a mass from that footprint, a random
 * angle nudge, one polygon shape and a random animated drawable. It is tagged with the HEXAFAT
 * type and the fat buffer indices but still collides as HEXA.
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

public class HexaFatData extends GenerableObjectData {

	private float objectMassCoefficient = 4f;
	
	private float sizeX;
	private float sizeY;
	
	private static final int[] textureArray = {
		R.drawable.toge_00000, R.drawable.toge_00001, R.drawable.toge_00002, R.drawable.toge_00003,
		R.drawable.toge_00004, R.drawable.toge_00005, R.drawable.toge_00006, R.drawable.toge_00007,
		R.drawable.toge_00008, R.drawable.toge_00009, R.drawable.toge_00010, R.drawable.toge_00011,
		R.drawable.toge_00012, R.drawable.toge_00013, R.drawable.toge_00014, R.drawable.toge_00015
};
	
	/**
	 * Static and replaced on each getDrawables call, so it refers to the last animation built by
	 * any instance of this class.
	 */
	public static sskkQuadDrawableVBOWithState animation = null;
	
	public HexaFatData(cpVect position,float size) {		
		super(position);
		
		// A size of -1 selects 35 by 40; other sizes keep the ratio, so 70 gives 70 by 80.
		if(size == -1){
			sizeX = 35f;
			sizeY = 40f;
		}else{
			sizeX = size;
			sizeY = size * 40f/35f;
		}

		cpVect[] pointsTab = {				
				
		      new cpVect( 		 0, 		-sizeY / 2),
	
		      new cpVect( -sizeX / 2 - 0, 		-sizeY / 4),
	
		      new cpVect( -sizeX / 2 - 0 , 		sizeY / 4),
			
		      new cpVect(	0,					sizeY /2),
	
		      new cpVect( sizeX / 2, 			sizeY /4),
	
		      new cpVect( sizeX / 2,			-sizeY /4)};


		points1 = pointsTab;
	}

	public HexaFatData(cpVect position) {
		this(position,-1f);
	}

	/**
	 * Supplies HEXA when this object is merged into a host through addExtraShapes.
	 */
	@Override
	protected CollisionTypes getCollisionType(){
		return CollisionTypes.HEXA;
	}
	
	@Override
	public GameObject generateGameObject() {
		cpBody body = new cpBody(position,this.calculateObjectMass());
		
		// Shifts the stored angle by up to ±5 degrees before initGameObject copies it into the
		// body; repeated calls add up.
		this.alterAngleRamdomly(10f);
		GameObject go = this.initGameObject(body, this.getShapes(), this.getDrawables());
		// Must follow initGameObject, which sets BACSICOBJECT. The type enum below is HEXAFAT,
		// while the collision type stays HEXA.
		go.setCollisionType(CollisionTypes.HEXA);
		go.setSceneVBOVertex(SceneRenderer.VBOVertexBufferIndexHexaFat);
		go.setSceneVBOTexture(SceneRenderer.VBOTextureBufferIndexHexaFat);
		go.setTextureID(R.drawable.toge_00000);
		go.setTypeEnum(GameObjectType.HEXAFAT);

		return go;
	}

	public void generateObject(List<GameObject> objectLst) {
		objectLst.add(this.generateGameObject());
		
	}

	@Override
	public float calculateObjectMass() {
		// For the default 35 by 40: 1400 * 0.7942857 ≈ 1112, and times coefficient 4 that is about
		// 4448.
		return 0.7942857f * (sizeX * sizeY) * objectPixelDensity * objectMassCoefficient;
	}

	@Override
	protected sskkDrawable[] getDrawables() {
		
		animation = new sskkQuadDrawableVBOWithState(textureArray,new cpVect(64,64));
		animation.SetRandomTexture();
		animation.SetAutoChangeToNextTexture(true, 1, true, true);
		animation.applyRadomColor();
		sskkDrawable[] drawTab = { animation };

		return drawTab;
	}

	@Override
	protected cpShape[] getShapes() {
		cpShape shape1 = new Polygonal(null, points1, defaulte, defaultu);
		cpShape[] shapeTab = { shape1 };

		return shapeTab;
	}

}
