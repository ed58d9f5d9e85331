/*
 * Builds and draws one sidebar entry: a textured quad miniature of a GameObject that sits in a
 * vertical list. The constructor creates the miniature only when the object has a texture id. It
 * reuses the object's scene vertex buffers and scales the quad so its widest vertex extent fits
 * quadSize. Each frame, drawMiniature eases the miniature toward its target slot while the shared
 * slide flag is on, skips drawing outside the visible band, and overlays the selection marker.
 * forceLoadTexture needs a live GL context and makes the miniature use the object's texture name.
 */
package sskk.pixelrain.opengl.views.game;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.Circle;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectType;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;

public class GameObjectSideBar {
	private int sideBarPosition;
	private boolean transparent = false;
	private GameObject object = null;
	private sskkQuadDrawableVBO miniature;
	/**
	 * Static, so activateSilde turns sliding on or off for every entry at once.
	 */
	private static boolean slide = false;
	
	public GameObjectSideBar(GameObject go, float quadSize) {
		object = go;
		int id = go.getTextureId(); 
		if(id != -1){
			miniature = new sskkQuadDrawableVBO(id,getSize(go, quadSize) );	
			if(go.getTypeEnum() == GameObjectType.HEXA || go.getTypeEnum()== GameObjectType.HEXAFAT)
				miniature.applyRadomColor();
			miniature.fetchOpenglName();
			// Pointing at the object's scene buffers makes the miniature draw the same geometry as
			// the in-game shape.
			miniature.VBOVertexBufferIndexShape = go.getSceneVBOVertex();
			miniature.VBOTextureBufferIndexShape = go.getSceneVBOTexture();
			miniature.updateAngle(go.getAngle());
			
			// scale the joint miniature from the circle radius
			if(id == R.drawable.game01){
				
				cpShape shape = object.getShape()[0];
				
				if(shape instanceof Circle){
					float r = ((Circle)shape).getJradius();
					float bitmapJointSize = 72;
					// The bitmap joint is 72 units wide, so a radius of 18 gives 36/72 = 0.5; this
					// replaces the size chosen by getSize.
					float factor = (2*r)/bitmapJointSize;
					miniature.size.x = factor;
					miniature.size.y = factor;
				}	
			}
		}
	
	}

	public void resetOpenglNameForDrawableID(){
		this.object.resetOpenglNameForDrawableID();
	}

	
	/**
	 * Divides quadSize by the shape's largest extent and caps it at 1; for example extent 2 and
	 * quadSize 0.8 give 0.4. Types not listed keep res = 1, giving min(quadSize, 1).
	 */
	private cpVect getSize(GameObject go, float quadSize) {
		float res = 1;
		if(go.getTypeEnum() == GameObjectType.L){
			res = getSizeVect(SceneRenderer.vertexL);
		}else if(go.getTypeEnum() == GameObjectType.BAR2DIV){
			res = getSizeVect(SceneRenderer.vertexBar2Div);
		}else if(go.getTypeEnum() == GameObjectType.BAR3DIV){
			res = getSizeVect(SceneRenderer.vertexBar3Div);
		}else if(go.getTypeEnum() == GameObjectType.CIRCLE){
			res = getSizeVect(SceneRenderer.vertexCircle);
		}else if(go.getTypeEnum() == GameObjectType.COIN){
			res = getSizeVect(SceneRenderer.vertexCoin);
		}else if(go.getTypeEnum() == GameObjectType.DIAMOND){
			res = getSizeVect(SceneRenderer.vertexDiamond);
		}else if(go.getTypeEnum() == GameObjectType.HEXA){
			res = getSizeVect(SceneRenderer.vertexHexa);
		}else if(go.getTypeEnum() == GameObjectType.HEXAFAT){
			res = getSizeVect(SceneRenderer.vertexHexaFat);
		}else if(go.getTypeEnum() == GameObjectType.S){
			res = getSizeVect(SceneRenderer.vertexS);
		}else if(go.getTypeEnum() == GameObjectType.SQUARE){
			res = getSizeVect(SceneRenderer.vertexSquare);
		}else if(go.getTypeEnum() == GameObjectType.T){
			res = getSizeVect(SceneRenderer.vertexT);
		}else if(go.getTypeEnum() == GameObjectType.Z){
			res = getSizeVect(SceneRenderer.vertexZ);
		}else if(go.getTypeEnum() == GameObjectType.BAR){
			res = getSizeVect(SceneRenderer.vertexBar);
		}
    	
    	float quadSizeRes = quadSize/res;
			if(quadSizeRes>1) quadSizeRes = 1;				
		return new cpVect(quadSizeRes,quadSizeRes);
	}
	
	/**
	 * Reads tab as x,y,z triples and returns the larger side of their bounding box. The bounds
	 * start at 0, so the origin is always inside; x from -1 to 1 and y from -0.5 to 0.5 give 2.
	 */
	private float getSizeVect(float[] tab){
		float xmin = 0, xmax = 0, ymin = 0, ymax = 0;
		int index = 0;
		while(index < tab.length){
			float x = tab[index++];
			float y = tab[index++];
			// The loop expects the array length to be a multiple of 3.
			index++; // skip z
			if(x<xmin) xmin = x;
			else if(x>xmax) xmax = x;
			if(y<ymin) ymin = y;
			else if(y>ymax) ymax = y;
		}
		return Math.max(xmax-xmin, ymax-ymin);
	}
	

	public void setSideBarTargetPosition(int position) {
		this.sideBarPosition = position;
	}
	
	public int getSideBarTargetPosition(){ return sideBarPosition; }
	
	public void selected(boolean isSelected){
		transparent = isSelected;
	}

	public void drawMiniature(GL10 gl) {
		if(slide){
			float targetY = SideBar.calculateCoordinatesFromPositionP(sideBarPosition);
			// Moves a tenth of the remaining gap each frame: 100 away moves 10, then 9, easing in
			// without overshoot.
			applyDelta( ( -(miniature.getPositionY()) + targetY  )/10f);
		}
		
		// Visible only when the bottom edge is below the top band (padding*2 plus one element) and
		// the top edge is above the view height.
		boolean visible = (miniature.getPositionY()+SideBar.sidebarElementSize/2f)  >  SideBar.padding * 2 + SideBar.sidebarElementSize  && 
				(miniature.getPositionY()- SideBar.sidebarElementSize/2f)  <  GameView.getHeight();
		
		if(visible){
			// An rgb other than 1 marks a random tint. The colour is reset to white afterwards so
			// later draws are not tinted.
			if(miniature.rgb != 1){
				gl.glColor4f(miniature.r, miniature.g, miniature.b,1);
				miniature.draw(gl);
				gl.glColor4f(1,1,1,1);
			}else
				miniature.draw(gl);	
		}
		
		
		// The single shared transparentSelect quad is moved onto this miniature before it is
		// drawn.
		if(transparent){
			SideBar.transparentSelect.update(miniature.getPositionX(), miniature.getPositionY());
			SideBar.transparentSelect.draw(gl);
		}

	}


	public float getMiniaturePositionX() {
		return miniature.getPositionX();
	}



	public float getMiniaturePositionY() {
		return miniature.getPositionY();
	}



	public void setMiniaturePosition(float x, float y) {
		miniature.update(x, y);
	}



	public void applyDelta(float dy) {
		miniature.setPositionY( miniature.getPositionY() + dy);
	}



	public void forceLoadTexture(GL10 gl) {
		
		object.forceLoadTexture(gl);
		// Copying the texture name lets the miniature and the object share one GL texture.
		if(object.getDrawable() instanceof sskkQuadDrawableVBO)
		miniature.setOpenglTextureName( ((sskkQuadDrawableVBO) 	object.getDrawable()   ).getOpenglTextureName() );
		miniature.forceLoadTexture(gl);
	}

	public void determineClosestPosition(){
		sideBarPosition = SideBar.determinePositionFromY(miniature.getPositionY());
	}

	public static void resetSelectBackgroud(){
	}


	public static void activateSilde(boolean b) {
		slide = b;
	}
	
	
	/**
	 * Hit test on Y only, over a band one element tall centred on the miniature, with the edges
	 * excluded.
	 */
	public boolean isBeingTouched(float y){
		return y > miniature.getPositionY() - SideBar.sidebarElementSize/2. && y < miniature.getPositionY() + SideBar.sidebarElementSize/2.;
	}


	public GameObject getCurrentSelected() {
		return object;
	}

}
