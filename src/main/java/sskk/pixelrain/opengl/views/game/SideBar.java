/*
 * Keeps a static side bar: a scrolling column of level object miniatures above a fixed menu button
 * strip at the bottom. generateSideBar must run first, because it sets the thickness, the element
 * size, the start position and the shared quads. setLevelData loads the list, stacks the
 * miniatures and snaps them to slots. The touch handlers share stayedOnButton, prevY and
 * currentSelected: a drag scrolls every miniature and selects the one under the finger, while a
 * touch that stays in the button strip opens the pause view. removeCurrentSelected only marks an
 * entry; draw removes it later.
 */
package sskk.pixelrain.opengl.views.game;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.leveldata.LevelData;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButtonWithCaption;

public class SideBar {
	public static long afterFingerDropDelay;
	/**
	 * Vertical change between two handled moves; reset to 0 once it has been applied.
	 */
	private static float delta;
	/**
	 * Y of the last handled touch, set on entering the bar and after each applied move.
	 */
	private static float prevY;
	
	private static float thickness = 0;
	public static sskkQuadDrawableVBO transparentSelect = null;
	private static sskkQuadDrawableVBO transparentBackgroud = null;
	private static sskkQuadDrawableVBOButtonWithCaption menuButton = null;
	private static sskkQuadDrawableVBO scroll = null;
	private static sskkQuadDrawableVBO fade = null;
	
	
	/**
	 * Replaced by setLevelData; list order is top to bottom, since objects are stacked downward
	 * and given descending slots in this order.
	 */
	private static List<GameObjectSideBar> sideBarObjects = null;
	public static float sidebarElementSize = 100f;
	public static float padding = 10;
	/**
	 * Spawn point for the next miniature; setLevelData lowers it per object and only
	 * generateSideBar resets it.
	 */
	private static cpVect position = cpVect.cpvzero();
	private static float maxScrollBarSize = 360f;
	
	// game logic stuff goes here;
	public static boolean stayedOnButton = false;
	private static GameObjectSideBar currentSelected = null;
	
	/**
	 * Sets up the side bar layout for the given thickness.
	 * @param newThickness
	 */
	public static void generateSideBar(float newThickness){
		thickness = newThickness;
		// For example, thickness 120 with padding 10 gives an element size of 100.
		sidebarElementSize = (int) (SideBar.thickness-padding*2);
		if(sideBarObjects == null)
			sideBarObjects = new ArrayList<GameObjectSideBar>();
		// x is half the thickness, the bar's horizontal center; y is the view top.
		topRighPosition = new cpVect(thickness/2, GameView.getHeight());
		position = new cpVect(topRighPosition);
		position.y-=padding;
		// The first miniature is centered padding plus half an element below the top: with height
		// 720 this gives y = 660.
		position.y-=sidebarElementSize/2;
		generateTextureObject();
	}
	
	public static void draw(GL10 gl) {
		// Applies a removal marked by removeCurrentSelected, re-slots the remaining objects and
		// checks whether the list became empty.
		if(removeCurrentSelectedBoolean){
			removeCurrentSelectedBoolean = false;
			sideBarObjects.remove(tobeRemoved);
			tobeRemoved = null;
			calculateIdealPositions();
			checkIfSkyDropConditions();
		}
		// Each layer gets its own clip: background over the whole bar, list above the button
		// strip, fade over one element row just above the strip, button in the strip.
		GameView.scissor(gl,0, 0, (int)getThickness(), (int)GameView.getHeight());
		drawBackground(gl);
		GameView.scissor(gl,0, (int)(padding*2 + sidebarElementSize)+1, (int)getThickness(), 
							(int)(GameView.getHeight()-(padding*2 + sidebarElementSize)));
		drawObjectList(gl);
		GameView.scissor(gl,0, (int)(padding*2 + sidebarElementSize)+1, (int)getThickness(), 
							   (int)sidebarElementSize);
		drawFade(gl);
		GameView.scissor(gl,0, 0, (int)getThickness(), (int)(padding*2 + sidebarElementSize));
		drawMenuButton(gl);
		drawScroll(gl);
	}

	private static void drawObjectList(GL10 gl) {
		int count = sideBarObjects.size();
		for(int n=0; n<count;n++)
			sideBarObjects.get(n).drawMiniature(gl);
	}
		
	private static void drawFade(GL10 gl) {
		if(fade!= null)
			fade.draw(gl);
	}

	private static void drawMenuButton(GL10 gl) {
		if(menuButton != null)
			menuButton.draw(gl);
	}
	
	private static void drawScroll(GL10  gl) {
		if(scroll!= null ){
			if(sideBarObjects.size()>3){
				// weightTop is how far the first miniature is above mid-height and weightBottom
				// how far the last is below it. With height 720, size 100, padding 10, top 460 and
				// bottom 60, the result is 300/400*600+120 = 570. The thumb height is 1080/n, so
				// 270 for four objects.
				float top = sideBarObjects.get(0).getMiniaturePositionY();
				float bottom = sideBarObjects.get(sideBarObjects.size()-1).getMiniaturePositionY();
				float weightTop = top-GameView.getHeight()/2;
				if(weightTop<0)
					weightTop = 0;
				float weightBottom = GameView.getHeight()/2-bottom;
				if(weightBottom<0)
					weightBottom = 0;
				float posY = weightBottom/(weightBottom+weightTop)*(GameView.getHeight()-sidebarElementSize-padding*2)+sidebarElementSize+padding*2;
				scroll.update(scroll.getPositionX(),posY );
				scroll.setSize(scroll.size.x,1080f/sideBarObjects.size());
			}
			else{
				// With three or fewer objects the thumb is fixed at y 300 with the largest size.
				scroll.update(scroll.getPositionX(),300f );
				scroll.setSize(scroll.size.x,maxScrollBarSize);
				
			}
			// Replaces the button-strip clip with a 12-pixel column around the thumb.
			GameView.scissor(gl, (int) (scroll.getPositionX()-6), (int) (scroll.getPositionY()-scroll.size.y/2),12, (int)scroll.size.y);
			scroll.draw(gl);
		}
	}

	private static void drawBackground(GL10  gl) {
		if(transparentBackgroud!= null){
			    // The background is drawn with blending off, so it is opaque; blending is
			    // re-enabled for the quads drawn after it.
			    gl.glDisable(gl.GL_BLEND);
			    transparentBackgroud.draw(gl);
			    gl.glEnable(gl.GL_BLEND);
		}
	}

	/**
	 * Precondition: generateSideBar has run, because the shared quads are used without null
	 * checks.
	 */
	public static void generateTextures(GL10 gl) {
		generateSharedTextures(gl);
		if(sideBarObjects!= null){
			for(GameObjectSideBar gosb: sideBarObjects)
				gosb.forceLoadTexture(gl);
		}
		else
			return;
	}


	private static void generateSharedTextures(GL10 gl) {
		transparentBackgroud.forceLoadTexture(gl);
		menuButton.forceLoadTexture(gl);
		scroll.forceLoadTexture(gl);
		fade.forceLoadTexture(gl);
		transparentSelect.forceLoadTexture(gl);	
	}

	/**
	 * Each quad is built only once, so later calls with a new thickness keep the first positions
	 * and sizes.
	 */
	private static void generateTextureObject() {
		if(transparentBackgroud == null){
			transparentBackgroud = new sskkQuadDrawableVBO(R.drawable.blue_back_img2,new cpVect(1,1), false,true);
			transparentBackgroud.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexSideBarBack ;
			transparentBackgroud.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexSideBarBack;
			transparentBackgroud.update(SideBar.thickness/2, GameView.getHeight()/2);
		}
		if(scroll == null){
			scroll = new sskkQuadDrawableVBO(R.drawable.scroll_bar,new cpVect(64f,256f*maxScrollBarSize/204f), false,false);
			scroll.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndex  ;
			scroll.update(SideBar.thickness, GameView.getHeight()/2+sidebarElementSize/2+padding);
		}
		if(menuButton == null){
			menuButton = new sskkQuadDrawableVBOButtonWithCaption(R.drawable.menu_bt,PixelRainActivity.staticThis.getString(R.string.btn_menu),new cpVect(1,1),new cpVect(92f,92f));
			menuButton.setPositionTextVerticalOnTop(true);
			menuButton.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexSideBarButton;
			menuButton.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexSideBarButton;
			// Centered in the bottom strip, then lowered by 10.
			menuButton.update(SideBar.thickness/2,sidebarElementSize/2+padding-10f);
		}
		if(fade == null){
			fade = new sskkQuadDrawableVBO(R.drawable.sidebartransparent,new cpVect(1,1), false,true);
			fade.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexSideBarFade ;
			fade.VBOVertexBufferIndexShape = SceneRenderer.VBOVertexBufferIndexSideBarFade;
			// Centered over the first element row above the button strip.
			fade.update(SideBar.thickness/2, (sidebarElementSize+padding*2+sidebarElementSize/2-1));
		}
		if(transparentSelect == null)
			transparentSelect = new sskkQuadDrawableVBO(R.drawable.sb_sel, new cpVect(sidebarElementSize,sidebarElementSize));
	}

	public static float getThickness() {
		return thickness;
	}

	public static void touchDown(cpVect position) {
		// Arms the menu button only for touches inside the bottom strip, padding*2+size high.
		if(position.y<padding*2+sidebarElementSize){
			stayedOnButton = true;
			sskkAndroidLog.eLog("PixelRain","touch down stayed on button " + stayedOnButton);
		}
	}

	public static void touchEnteredSlideBar(cpVect position) {
		// Stops the miniatures sliding and records a baseline Y, so the first move does not jump.
		GameObjectSideBar.activateSilde(false);
		prevY = position.y;
	}

	public static void touchEnded() {
		sskkAndroidLog.vLog("PixelRain","touchEnded " + stayedOnButton);
		// Selection always ends; pause only follows if no move left the button area.
		unselectObject();
		if(stayedOnButton)
			GameHandler.changeView(ViewEnum.PAUSE);
		 sskkAndroidLog.vLog("PixelRain","touchEnded stayedOnButton false");
		stayedOnButton = false;
	}

	public static void activateSlide(boolean b) {
		GameObjectSideBar.activateSilde(b);
	}

	/**
	 * determine what position that y would be corresponding to
	 */
	public static int determinePositionFromY(float y) {
		// Maps a Y to the nearest slot, close to the inverse of calculateCoordinatesFromPositionP.
		// With height 720, size 100, padding 10, y 420 gives (485-480)/110, which rounds to slot
		// 0.
		return Math.round((padding+(padding+ sidebarElementSize)/2+y-(GameView.getHeight()/2+(padding*2+sidebarElementSize)))
				/(padding+sidebarElementSize));
	}

	/**
	 * calculate ideal positions based on actual Y 
	 * and then rectifies them so that they are good positions.
	 */

	public static void calculateIdealPositions() {
		// Each object picks its nearest slot while the list is locked; rectifyPositions then makes
		// the slots consecutive.
		synchronized (sideBarObjects) {
			for(GameObjectSideBar gosb: sideBarObjects)
				gosb.determineClosestPosition();	
		}
		rectifyPositions();
	}

	/**
	 * sets the objects positions bases on their position position
	 */
	public static void setPositions(){
		for(GameObjectSideBar gosb: SideBar.sideBarObjects)
			gosb.setMiniaturePosition(gosb.getMiniaturePositionX(), calculateCoordinatesFromPositionP(gosb.getSideBarTargetPosition()));
	}

	public static float calculateCoordinatesFromPositionP(int p) {
		// Slot 0 sits at the middle of the area above the button strip, and slots are element plus
		// padding apart. At height 720, p = 1, 0, -1 give 530, 420, 310.
		return p*(padding+sidebarElementSize)+(GameView.getHeight()-(padding*2+sidebarElementSize))/2+(padding*2+sidebarElementSize);
	}
	/**
	 * Ensures the positions aren't wrong.
	 */
	private static void rectifyPositions() {
		// Gives list entries consecutive descending slots from a chosen start. A single object
		// gets slot 0. If the highest slot is at most 1, the start is 1 (four objects: 1, 0, -1,
		// -2). Otherwise, if the lowest slot is at least -1, the start is size-2, so the last
		// object lands on -1. Otherwise the first object keeps its slot.
		if(sideBarObjects.size()>0){
			int pmin, pmax;
			int p,p1;
			pmin = pmax = sideBarObjects.get(0).getSideBarTargetPosition();
			if(sideBarObjects.size() == 1){
				sideBarObjects.get(0).setSideBarTargetPosition(0);
			}
			else if(sideBarObjects.size()>1){
				for(int i = 1; i<sideBarObjects.size();i++){
					GameObjectSideBar gosb = sideBarObjects.get(i);
					gosb.getSideBarTargetPosition();
					if(pmin>gosb.getSideBarTargetPosition())
						pmin = gosb.getSideBarTargetPosition();
					else if(pmax<gosb.getSideBarTargetPosition())
						pmax = gosb.getSideBarTargetPosition();
				}
				if(pmax<=1){
					p = 1;
					for(GameObjectSideBar gosb: SideBar.sideBarObjects){
						p1 = p-1;
						gosb.setSideBarTargetPosition(p);
						p = p1;
					}
				}
				else if(pmin>=-1){
					p = sideBarObjects.size()-2;
					for(GameObjectSideBar gosb: SideBar.sideBarObjects){
						p1 = p-1;
						gosb.setSideBarTargetPosition(p);
						p = p1;
					}
				}
				else{
					p = (sideBarObjects.get(0).getSideBarTargetPosition());
					for(GameObjectSideBar gosb: SideBar.sideBarObjects){
						p1 = p-1;
						gosb.setSideBarTargetPosition(p);
						p = p1;
					}
				}
			}
		}
	}

	public static void touchCanceled() {
	}

	public static void unselectObject() {
		if (SideBar.currentSelected != null) {
			SideBar.currentSelected.selected(false);
			SideBar.currentSelected = null;
		}
	}

	public static void touchMove(cpVect position) {
		// Moves in the lowest padding+size pixels are ignored and leave stayedOnButton set.
		if(position.y<padding+sidebarElementSize) 
			return;
		SideBar.stayedOnButton = false;
		sskkAndroidLog.eLog("PixelRain", "touchMove stayedOnButton false");
		// Shifts every miniature by the Y change and selects the first object under the finger if
		// none is selected yet.
		if(prevY!=(int)position.y){
			delta = position.y-prevY;
			for(GameObjectSideBar gosb: SideBar.sideBarObjects){
				gosb.applyDelta(delta);
				if (gosb.isBeingTouched(position.y)
						&& SideBar.currentSelected == null) {
					gosb.selected(true);
					SideBar.currentSelected = gosb;
				}
			}
			delta = 0;
			prevY = position.y;
		}	
	}

	public static GameObject getCurrentSelected() {
		// Returns the game object of the selected entry, or null if nothing is selected.
		return currentSelected!=null?currentSelected.getCurrentSelected():null;
	}

	private static boolean removeCurrentSelectedBoolean = false;
	private static GameObjectSideBar tobeRemoved = null;
	public static void removeCurrentSelected() {
		// Only marks the entry; draw does the removal and the relayout.
		removeCurrentSelectedBoolean   = true;
		tobeRemoved = currentSelected;
	} 

	private static cpVect topRighPosition;
	public static void setLevelData(LevelData ld) {
		// Clears the selection before the list is replaced.
		currentSelected = null;
		if(ld != null){
		    SideBar.afterFingerDropDelay = ld.afterFingerDropTime;
			SideBar.sideBarObjects = ld.getSideBarObjects();
			if(SideBar.sideBarObjects!= null){
				for(GameObjectSideBar gosb: SideBar.sideBarObjects){
					// Stacks the miniatures downward from position, one element plus padding
					// apart.
					gosb.setMiniaturePosition(SideBar.position.x, SideBar.position.y);
					SideBar.position.y -= (sidebarElementSize+padding);
				}
			}
			else{
				sskkAndroidLog.dLog("PixelRain","no side bar elements found");
				SideBar.sideBarObjects = new ArrayList<GameObjectSideBar>();
			}
		}
		else
			SideBar.sideBarObjects = new ArrayList<GameObjectSideBar>();
		// Snaps to slots first, then moves every miniature to its slot's Y.
		calculateIdealPositions();
		setPositions();
	}

	public static void checkIfSkyDropConditions() {
		sskkAndroidLog.dLog("PixelRain","public static void checkIfSkyDropConditions() { " + SideBar.sideBarObjects.size());
		// An empty bar triggers the sky drop in GameView.
		if(SideBar.sideBarObjects.size() == 0)
			GameView.triggerSkyDropAfter();
	}
}
