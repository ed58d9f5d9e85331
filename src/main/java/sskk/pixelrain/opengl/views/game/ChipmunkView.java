package sskk.pixelrain.opengl.views.game;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.XML.leveldata.LevelData;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectFingerDrop;
import sskk.pixelrain.game.levels.gameobjects.GameObjectSkyDrop;
import sskk.pixelrain.game.levels.gameobjects.GameTextObject;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.sound.SoundPlayer;

/**
 * The view that will draw the playable area where chipmunk is running
 */
public class ChipmunkView {
    /** the cross to let the user know that he cannot drop the object */
    private static sskkQuadDrawableVBO cross = null;

    /** the sky drop that will fall */
    private static List<GameObjectSkyDrop> skyDrop = null;

    /** the text objects that will appear */
    private static List<GameTextObject> textObjects = null;

    /** the object held with the finger */
    public static GameObjectFingerDrop fingerDrop = null;
    /** tells if the fingerDrop is updated and is really usable */
    public static boolean fingerDropDiryFlag = false;

    /** tells if we should draw our sky drop */
    private static boolean displaySkyDrop = true;
    /** tells if the draw method should just set the skyDrop to null. */
    private static boolean setSkyDropToNull = false;

    /**
     * tells if we should draw our finger draw.
     */
    private static boolean displayFingerDrop = true;
    /** tells if the draw method should just set the fingerDrop to null. */
    private static boolean setFingerDropToNull = false;

    /** minimum height that must be under the tipping line */
    private static int minHeightForFingureDrop = (int)(GameView.getHeight() - 100);


    /** a status variable telling if the finger drop is overlaping something forbiden */
    public static boolean fingerDropIsOverlaping = false;

    /** the line that we should not go above */
    private static sskkQuadDrawableVBO altitudeLimit = null;

    /** Alpha for altitudeLimit */
    private static float alphaAltitudeLimit = 0.0f;

    /**
     * tells the draw method to make the sky drop fall
     */
    public static boolean executeSkyDrop = false;

    /** The getters for the bounding box to draw */
    public static float getWidth() { return GameView.getWidth() - SideBar.getThickness(); }
    public static float getHeight() { return GameView.getHeight(); }
    public static float getTop() { return GameView.getHeight(); }
    public static float getBottom() { return GameView.getBottom(); }
    public static float getRight() { return GameView.getRight(); }
    /**
     * The sidebar takes a strip on the left, so the playable area starts after its thickness and
     * getWidth shrinks by the same amount.
     */
    public static float getLeft() { return GameView.getLeft() + SideBar.getThickness(); }

    /** This method should be called the first time the surface is built */
    public static void generateChipmunkView() {
        generateTextureObject();
    }

    /**
     * Called once per frame. clearSkyDrop and clearFingerDrop only set flags, and the lists are
     * actually dropped in a later call of this method. Items are drawn in this order: text, static
     * objects, sky drop, altitude limit, finger drop, cross.
     */
    public static void draw(GL10 g) {

        if (textObjects != null) {
            for (GameTextObject go : textObjects) {
                go.draw(g);
            }
        }

        // first: draw static objects
        Enumeration<Integer> e = sskkWhitePages2.getKeys();
        while (e.hasMoreElements()) {
            Integer uniqueId = e.nextElement();
            GameObject toDraw = sskkWhitePages2.getGameObjectForID(uniqueId);
            if (toDraw != null) {
                toDraw.draw(g);
            } else {
                sskkAndroidLog.eLog("PixelRain","no object found sskkWhitePages2");
            }
        }

        // second: draw sky drop
        if (skyDrop != null) {
            if (displaySkyDrop) {
                int count = skyDrop.size();
                for (int i = 0; i < count; i++){
                    // Each sky drop is drawn at half alpha, and the colour is reset to opaque
                    // afterwards so the tint does not carry over to later draws.
                    g.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
                    skyDrop.get(i).draw(g);
                    g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                }
                // Fires once. The drop is handed to the level data, then hidden, and the list is
                // released on the next frame. If no sky drop is displayed, the flag stays set
                // until one is.
                if (executeSkyDrop) {
                    if (GameView.levelData != null) {
                        SoundPlayer.playFall();
                        GameView.levelData.executeSkyDrop();
                    }
                    clearSkyDrop();
                    executeSkyDrop = false;
                }
            } else {
                // This runs on the frame after clearSkyDrop. The flag stays set until setLevelData
                // resets it.
                if (setSkyDropToNull) {
                    setSkyDrop(null);
                }
            }
        }

        // The overlap test runs every frame, before the cross is drawn, so the cross matches the
        // current position.
        isOverlaping();

        // draw the limit of the altitude if necessary
        if (alphaAltitudeLimit > 0.0f) {
            drawAltitudeLimit(g);
        }

        // draw the finger drop
        if (fingerDrop != null) {
            if (displayFingerDrop) {
                // The limit line fades in by 0.02 per frame up to 0.3, which takes 15 frames from
                // zero. It fades out by 0.03 per frame once there is no finger drop, which takes
                // 10 frames from 0.3. While the finger drop is hidden but not yet released, the
                // alpha stays where it is.
                alphaAltitudeLimit = Math.min(0.3f, alphaAltitudeLimit + 0.02f);
                fingerDrop.draw(g);
                if (fingerDropIsOverlaping) {
                    // The cross carries a horizontal delta of the sidebar thickness, which was set
                    // at creation.
                    cross.update(fingerDrop.getPosition().x, fingerDrop.getPosition().y);
                    cross.draw(g);
                }
            } else {
                if (setFingerDropToNull) {
                    setFingerDrop(null);
                }
            }
        } else if (alphaAltitudeLimit > 0.0f){
            alphaAltitudeLimit = Math.max(0.0f, alphaAltitudeLimit - 0.03f);
        }
    }

    /** let's call opengl so we can draw altitudeLimit */
    public static void drawAltitudeLimit(GL10 g) {
        g.glColor4f(1.0f, 1.0f, 1.0f, alphaAltitudeLimit);
        // altitudeLimit must already exist, so generateChipmunkView has to run before the alpha
        // can rise.
        altitudeLimit.draw(g);
        g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /** just run de skydrop !*/
    public static void executeSkyDrop() {
        sskkAndroidLog.dLog("PixelRain", "public static void executeSkyDrop() {");
        // Only sets the flag. The sky drop is executed by the next draw that finds it displayed.
        executeSkyDrop = true;
    }

    public static void clearSkyDrop() {
        displaySkyDrop = false;
        setSkyDropToNull = true;
    }

    public static void clearFingerDrop() {
        displayFingerDrop = false;
        setFingerDropToNull = true;
    }

    //
    //  PRIVATE SETTERS
    //

    /**
     * Sets the skyDrop of this facade. This method is set private because
     * it is only used from other methods of this facade.
     */
    private static void setSkyDrop(List<GameObjectSkyDrop> _skyDrop) {
        skyDrop = _skyDrop;
    }

    /**
     * Sets the text of this facade. This method is set private because
     * it is only used from other methods of this facade.
     */
    private static void setText(List<GameTextObject> _textObjects) {
        textObjects = _textObjects;
    }

    /**
     * Sets the fingerDrop of this facade to the gameObject passed in argument. If
     * null is passed, then fingerDrop is set to null and nothing is shown.
     */
    public static void setFingerDrop(GameObject gameObject) {
        // Null releases the drop at once and leaves the flags untouched. A non-null object clears
        // any pending release so the new drop is not dropped on the next frame.
        if (gameObject == null) {
            fingerDrop = null;
        } else {
            setFingerDropToNull = false;
            // minHeightForFingureDrop was fixed when the class loaded, as GameView height minus
            // 100.
            fingerDrop = new GameObjectFingerDrop(gameObject, minHeightForFingureDrop);
            fingerDropDiryFlag = true;
            displayFingerDrop = true;
        }
    }

    /** make the fingerdrop follow the finger */
    public static void moveFingerDrop(cpVect cpv) {
        if (fingerDrop != null) {
            fingerDrop.touch(cpv);
        }
    }

    /** updates fingerDropIsOverlaping, telling
     * if the fingerdrop is overlaping something */
    public static void isOverlaping () {
        // With no finger drop, the previous overlap value is kept. Only a return of 1 counts as
        // overlapping.
        if (fingerDrop != null) {
            if (ChipmunkWrapper.spaceMoveAndTestFingerDrop(
                    fingerDrop.getPosition().x,
                    fingerDrop.getPosition().y) == 1) {
                fingerDropIsOverlaping = true;
            } else {
                fingerDropIsOverlaping = false;
            }
        }
    }

    public static void dropFingerDrop() {
        if (fingerDrop != null) {
            if (! fingerDropIsOverlaping) {
                // The drop is handed to GameView, and fingerDrop itself is kept here.
                GameView.fingerToDrop = fingerDrop;
            } else {
                // cancel the finger drop
                clearFingerDrop();
                // An overlapping drop is cancelled and the sidebar selection cleared as well.
                SideBar.unselectObject();
            }
        }
    }

    public static void cancelFingerDrop() {
        clearFingerDrop();
    }

    private static void generateTextureObject() {
        // Objects are created only once. After a surface rebuild only their textures are reloaded,
        // through generateTextures.
        if (cross == null) {
            cross = new sskkQuadDrawableVBO(R.drawable.x ,new cpVect(128.0f,128.0f));
            cross.setDelta(SideBar.getThickness(), 0.0f);
        }
        if (altitudeLimit == null) {
            altitudeLimit = new sskkQuadDrawableVBO(R.drawable.limit ,new cpVect(GameView.getWidth(),10.0f));
            // The 10-unit strip spans the full GameView width, with the texture repeated 60 times
            // across. It is centred between the sidebar edge and the width, at height 350.
            altitudeLimit.setUseRepeatedTexture(true, new cpVect(60,1));
            altitudeLimit.update((SideBar.getThickness()+ GameView.getWidth()) / 2,350.0f);
        }
    }

    public static void generateTextures(GL10 gl) {
        generateSharedTextures(gl);
    }

    private static void generateSharedTextures(GL10 gl) {
        // Null checks let this run before generateChipmunkView has created the quads.
        if (cross != null) {
            cross.forceLoadTexture(gl);
        }
        if (altitudeLimit != null) {
            altitudeLimit.forceLoadTexture(gl);
        }
        // load the textures of the static objects
        Enumeration<Integer> e = sskkWhitePages2.getKeys();
        while (e.hasMoreElements()) {
            Integer uniqueId = e.nextElement();
            GameObject toDraw = sskkWhitePages2.getGameObjectForID(uniqueId);
            if (toDraw != null) {
                toDraw.forceLoadTexture(gl);
            } else {
                sskkAndroidLog.eLog("PixelRain", "no object found sskkWhitePages2");
            }
        }
        if (skyDrop != null) {
            for (GameObjectSkyDrop toDraw : skyDrop) {
                toDraw.forceLoadTexture(gl);
            }
        }

        if (textObjects != null) {
            for (GameTextObject toDraw : textObjects) {
                toDraw.forceLoadTexture(gl);
            }
        }
    }

    /** drops the fingerdrop and takes the sky drop and the text of the given level data */
    public static void setLevelData(LevelData aLevelData) {
        // make the fingerdrop null
        if (fingerDrop != null) {
            fingerDrop = null;
        }
        if (aLevelData != null) {
            // make sure the draw method will display the skyDrop
            displaySkyDrop = true;
            // Pending clear and drop flags are reset first, otherwise a clear or a sky drop asked
            // for in the previous level would act on the new list on the next frame.
            setSkyDropToNull = false;
            executeSkyDrop = false;
            // finally set the skyDrop
            setSkyDrop(aLevelData.getSkyDrop());

            // finally set the text
            setText(aLevelData.getTextObjects());
        } else {
            // create an empty list of GameObjectSkyDrop
            setSkyDrop(new ArrayList<GameObjectSkyDrop>());
        }
    }
}
