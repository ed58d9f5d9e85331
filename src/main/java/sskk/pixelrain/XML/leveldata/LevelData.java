/*
 * Keeps the parsed description of a level (ObjectData entries, constraints and a ChipmunkInit) and
 * builds live game objects from it on each generateLevel call. generateLevel first applies the
 * ChipmunkInit settings, then turns non-switch data and afterwards switch data into GameObjects,
 * and fills the side bar with random extra pieces. It then routes every object by type into the
 * Chipmunk world, the side bar, the sky-drop queue or the text list, recording each XML id against
 * its Chipmunk id. That id map is used to retarget switches and to build constraints, so objects
 * must be inserted before either step. executeSkyDrop later adds the queued sky-drop objects to
 * the world and empties the queue.
 */
package sskk.pixelrain.XML.leveldata;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.game.levels.ChipmunkInit;
import sskk.pixelrain.game.levels.constraints.GameConstraints;
import sskk.pixelrain.game.levels.gameobjects.Bar2DivData;
import sskk.pixelrain.game.levels.gameobjects.Bar3DivData;
import sskk.pixelrain.game.levels.gameobjects.BarData;
import sskk.pixelrain.game.levels.gameobjects.BlockData;
import sskk.pixelrain.game.levels.gameobjects.CircleData;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectSkyDrop;
import sskk.pixelrain.game.levels.gameobjects.GameObjectSwitchData;
import sskk.pixelrain.game.levels.gameobjects.GameObjectSwitchWrapper;
import sskk.pixelrain.game.levels.gameobjects.GameTextData;
import sskk.pixelrain.game.levels.gameobjects.GameTextObject;
import sskk.pixelrain.game.levels.gameobjects.GenerableObjectData;
import sskk.pixelrain.game.levels.gameobjects.HexaData;
import sskk.pixelrain.game.levels.gameobjects.HexaFatData;
import sskk.pixelrain.game.levels.gameobjects.LData;
import sskk.pixelrain.game.levels.gameobjects.ObjectData;
import sskk.pixelrain.game.levels.gameobjects.SData;
import sskk.pixelrain.game.levels.gameobjects.SquareData;
import sskk.pixelrain.game.levels.gameobjects.TData;
import sskk.pixelrain.game.levels.gameobjects.ZData;
import sskk.pixelrain.opengl.views.game.ChipmunkView;
import sskk.pixelrain.opengl.views.game.GameObjectSideBar;
import sskk.pixelrain.opengl.views.game.GameView;
import sskk.pixelrain.opengl.views.game.SideBar;

public class LevelData {
    /**
     * It contains all the information of the XML file, to avoid parsing it multiple times.
     * We generate the different levels all the time from the data here....
     */


    private static Random randomGenerator = new Random();
    /**
     * Receives every GameObject that generateObject produces. generateLevel never clears this
     * list, so each further call appends to what is already there.
     */
    private List<GameObject> objects = null;
    private List<GameConstraints> constraints = null;
    /**
     * Parsed object descriptions added through addHardCoded; generateLevel reads them but never
     * changes them, so the same data can be generated again.
     */
    private List<ObjectData> hco = null;
    /**
     * Created lazily when generateLevel meets a type-2 object; it is null before that and again
     * after executeSkyDrop.
     */
    private List<GameObjectSkyDrop> skyDrop = null;
    private List<GameObjectSideBar> sideBarObjects = null;
    /**
     * Both delays start at 2 and are overwritten from chipmunkInit at the start of generateLevel.
     */
    public int afterSkyDropDelay = 2;
    public int afterFingerDropTime = 2;
    private long seedValue = 0;


    private List<GameTextObject> textList = null;
    /**
     * Filled only from type-0 objects whose XML id is neither null nor -1; switches and
     * constraints look up ids here.
     */
    private Hashtable<Integer, Integer> mapXMLIDToChipmunkID = null;

    private ChipmunkInit chipmunkInit = new ChipmunkInit();

    private boolean tutorial = false; /* there is text to read */


    public LevelData() {
        objects = new ArrayList<GameObject>();
        constraints = new ArrayList<GameConstraints>();
        mapXMLIDToChipmunkID = new Hashtable<Integer, Integer>();
        hco = new ArrayList<ObjectData>();

    }

    public List<GameConstraints> getConstraints() {
        return constraints;
    }

    public List<GameObject> getObjects() {
        return objects;
    }

    public void setObjects(List<GameObject> o) {
        objects = o;

    }

    public ChipmunkInit getChipmunkInit() {
        return chipmunkInit;
    }

    public void setChipmunkInit(ChipmunkInit chi) {
        chipmunkInit = chi;
    }


    public void generateLevel(ChipmunkWrapper cpWrapper, final int extraRandomBlocks) {

        sskkWhitePages2.purgeHash();


        chipmunkInit.generateLevel(cpWrapper);
        afterFingerDropTime = chipmunkInit.getAfterFingerDropTime();
        afterSkyDropDelay = chipmunkInit.getAfterSkyDropTime();

        // Switch data is held back and generated after all other entries, so switch objects always
        // come at the end of objects.
        List<ObjectData> switches = new ArrayList<ObjectData>();

        /* Add the objects; switches are generated last */
        for (ObjectData h : hco) {
            if (h instanceof GameObjectSwitchData) {
                switches.add(h);
            }
            else {
                if (h instanceof GameTextData) {
                    sskkAndroidLog.wLog("PixelRain", "found a text");
                }
                h.generateObject(objects);
            }

        }

        for (ObjectData h : switches) {
            h.generateObject(objects);
        }

        /** Initialises the extra blocks in the side bar */
        if (sideBarObjects == null) {
            GameObjectSideBar.resetSelectBackgroud();
            sideBarObjects = new ArrayList<GameObjectSideBar>();
        }

        for (int i = 0; i < extraRandomBlocks; i++) {

            GenerableObjectData o;

            // nextFloat gives a value in [0, 1), so the angle falls in [0, 360) degrees.
            final float angle = randomGenerator.nextFloat() * 360.0f;

            // nextInt(12) yields 0 to 11 with equal chance. Values 0 to 10 are handled explicitly
            // and 11 falls through to ZData, so each of the twelve shapes has a 1 in 12 chance;
            // for example a = 5 produces a HexaData.
            final int a = randomGenerator.nextInt(12);
            if (a == 0) {
                // Every branch passes (-1,-1) vectors or -1 sizes, so only the shape type and the
                // angle differ between random pieces.
                o = new Bar2DivData(new cpVect(-1, -1), new cpVect(-1, -1));
            }
            else if (a == 1) {
                o = new Bar3DivData(new cpVect(-1, -1), new cpVect(-1, -1));
            }
            else if (a == 2) {
                o = new BarData(new cpVect(-1, -1), new cpVect(-1, -1));
            }
            else if (a == 3) {
                o = new BlockData(new cpVect(-1, -1), -1);
            }
            else if (a == 4) {
                o = new CircleData(new cpVect(-1, -1), -1);
            }
            else if (a == 5) {
                o = new HexaData(new cpVect(-1, -1), -1);
            }
            else if (a == 6) {
                o = new HexaFatData(new cpVect(-1, -1), -1);
            }
            else if (a == 7) {
                o = new LData(new cpVect(-1, -1), new cpVect(-1, -1));
            }
            else if (a == 8) {
                o = new SData(new cpVect(-1, -1), new cpVect(-1, -1));
            }
            else if (a == 9) {
                o = new SquareData(new cpVect(-1, -1), new cpVect(-1, -1));
            }
            else if (a == 10) {
                o = new TData(new cpVect(-1, -1), new cpVect(-1, -1));
            }
            else {
                o = new ZData(new cpVect(-1, -1), new cpVect(-1, -1));
            }

            o.setAngleDegrees(angle);
            // Each random piece becomes a GameObject wrapped at the shared side-bar element size.
            sideBarObjects.add(new GameObjectSideBar(o.generateGameObject(), SideBar.sidebarElementSize));

        }

        /* object types: 0 chipmunk, 1 side bar, 2 sky drop, 3 text */
        for (GameObject o : objects) {

            if (o.getObjectType() == 0) {
                // The object is added to the world before its ID is read, so the map records the
                // id current after insertion.
                o.addObjectToChipmunk();

                Integer xMLid = o.getXmlID();
                // Skips null and -1 XML ids. For example, XML id 7 on an object with Chipmunk id
                // 42 stores 7 -> 42.
                if ((xMLid != null) && (xMLid != -1)) {
                    mapXMLIDToChipmunkID.put(xMLid, o.getID());
                }
            }

            else if (o.getObjectType() == 1) {
                sideBarObjects.add(new GameObjectSideBar(o, SideBar.sidebarElementSize));
            }

            else if (o.getObjectType() == 2) {
                if (skyDrop == null) {
                    skyDrop = new ArrayList<GameObjectSkyDrop>();
                }

                final cpVect p = o.getPosition();
                /** Pushes to the top a bit high, so they don't suddenly appear*/
                if (p.y < GameView.getTop() - 10) {
                    p.y = GameView.getTop() - 10;
                }
                skyDrop.add(new GameObjectSkyDrop(o));
            }
            else if (o.getObjectType() == 3) {

                if (textList == null) {
                    textList = new ArrayList<GameTextObject>();
                }
                // A type-3 object that is not a GameTextObject is logged and otherwise dropped.
                if (o instanceof GameTextObject) {
                    sskkAndroidLog.dLog("extra", "adding a text");
                    textList.add(((GameTextObject)o));
                }
                else {
                    sskkAndroidLog.eLog("PixelRain", "NOT a text object: should not have happened");
                }
            }
        }

        /** updates every switch with their new id in our level */
        for (GameObject o : objects) {
            // Runs only after the loop above has filled the id map, so each switch can translate
            // every XML id that belongs to a type-0 object.
            if (o instanceof GameObjectSwitchWrapper) {
                ((GameObjectSwitchWrapper)o).changeIDFromXMLToChipmunk(mapXMLIDToChipmunkID);
            }
        }

        /** Generate the constrainsts as well and put them into the Chipmunk constraints */
        for (GameConstraints gc : constraints) {
            // A NullPointerException from one constraint is logged and the loop carries on with
            // the next, so a single bad constraint does not stop level generation.
            try {
                gc.generateChipmunkConstraint(mapXMLIDToChipmunkID);
            }
            catch (NullPointerException e) {
                sskkAndroidLog.eLog("PixelRain", "Error While generating");
            }

        }

    }

    @Override
    public String toString() {
        String s = "\nLevelData";

        for (GameObject o : objects) {
            s += o.toString();
            s += "\n";
        }

        s += "Num object data : " + hco.size();
        for (ObjectData od : hco) {
            s += od.toString();
            s += "\n";
        }
        return s;
    }


    public void addHardCoded(ObjectData currentHardCoded) {
        hco.add(currentHardCoded);
        sskkAndroidLog.dLog("PixelRain", "called add");
    }

    public List<GameObjectSkyDrop> getSkyDrop() {
        return skyDrop;
    }

    public List<GameObjectSideBar> getSideBarObjects() {
        return sideBarObjects;
    }

    public List<GameTextObject> getTextObjects() {
        return textList;
    }

    /**
     * Adds each queued sky-drop object to the world once. The queue is then cleared and set to
     * null, so further calls do nothing until generateLevel fills it again.
     */
    public void executeSkyDrop() {
        sskkAndroidLog.dLog("PixelRain", "public void executeSkyDrop() {");

        if (skyDrop != null) {
            for (GameObjectSkyDrop o : skyDrop) {
                o.addObjectToChipmunk();
            }
            skyDrop.clear();
        }
        skyDrop = null;
    }

    /**
     * Static and independent of any instance; the shape id counter is reset only when
     * GameView.chipmunk exists.
     */
    public static void clearChipmunk() {


        sskkWhitePages2.purgeHash();

        if (GameView.chipmunk != null) {
            GameView.chipmunk.resetShapeIdCounter();
        }
    }

    public void setSeedValue(long seedValue) {
        this.seedValue = seedValue;
    }

    public long getSeedValue() {
        return seedValue;
    }

    public void setTutorialLevel(final boolean tutorialLevel) {
        this.tutorial = tutorialLevel;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    /**
     * Returns false when there is no object data and inserts a centred "Misformed Level" text at
     * size 64. On an 800x480 view the text is placed at (400, 240). Call this before generateLevel
     * so that the text becomes part of the generated objects.
     */
    public boolean checkValidity() {
        boolean b = true;
        sskkAndroidLog.wLog("PixelRain", "------- checking validity " + toString());
        if (hco == null || hco.isEmpty()) {

            hco.add(new GameTextData(new cpVect(ChipmunkView.getWidth() / 2.0f, ChipmunkView.getHeight() / 2.0f), "Misformed Level", 64));
            sskkAndroidLog.wLog("PixelRain", "adding some text");
            b = false;
        }
        return b;
    }


}
