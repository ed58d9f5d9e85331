/*
 * Turns an existing game object into a pressable switch. It shares that object's body, shapes and
 * sprites, then appends a small top box, a wider bottom box and a two-state switch sprite. The top
 * box gets the SWITCHTOP collision type, and collision handlers are registered for it against
 * finger, sky, treasure, basic and hexa objects. When collisionCallBack fires, the top box is
 * queued for removal, the sprite shows its on state and each listed object is queued for removal
 * too. changeIDFromXMLToChipmunk must run before that, because the list starts out holding XML
 * ids.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.Hashtable;

import sskk.pixelrain.chipmunk.classes.Box;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOWithState;

public class GameObjectSwitchWrapper extends GameObject implements  GameObjectCollisionCallback
{
    /**
     * Box offsets measured on a 54 by 32 reference sprite; addShapes scales them by the actual
     * size.
     */
    private static final cpVect deltaRed = new cpVect(0,24);
    private static final cpVect deltaBlack = new cpVect(0, 8);

    private cpShape sTop;
    private sskkQuadDrawableVBOWithState switchDrawable;
    /**
     * Static, so every wrapper shares them; each constructor overwrites them, and addShapes and
     * addDrawable read them during construction.
     */
    private static cpVect offset = null;
    private static cpVect size = null;

    private int [] onTriggerToRemove = null;

    public GameObjectSwitchWrapper (GameObject go, final cpVect offset_, final cpVect size_, int[] onToRemove)
    {
        super(go);
        offset = new cpVect(offset_);
        size = size_;
        // -1 in either axis means the default of 48 by 32; the default is written into the
        // caller's size_ vector, since size refers to it.
        if(size.x == -1) size.x = 48.0f;
        if(size.y == -1) size.y = 32.0f;
        addSwitchToGameObject();
        onTriggerToRemove = onToRemove;
    }

    /**
     * Replaces each XML id with its physics id from the map, and ids missing from the map become
     * -1; collisionCallBack passes along whatever values the array holds, -1 included.
     */
    public void changeIDFromXMLToChipmunk(Hashtable<Integer,Integer> mapXMLIDToChipmunkID)
    {
        if(onTriggerToRemove != null)
        {
            for(int i=0; i< onTriggerToRemove.length; i++)
            {
                Integer temp = mapXMLIDToChipmunkID.get(new Integer(onTriggerToRemove[i]));
                onTriggerToRemove[i] = temp != null ? mapXMLIDToChipmunkID.get(new Integer(onTriggerToRemove[i])) : -1;
            }
        }
    }

    public void addSwitchToGameObject()
    {
        addShapes();
        addDrawable();
        addCallBack();
    }

    private void addCallBack()
    {
        // Registers SWITCHTOP against five collision types; the BACSICOBJECT pair differs from the
        // others in the fourth flag.
        ChipmunkWrapper.spaceAddCollisionHandler(CollisionTypes.SWITCHTOP, CollisionTypes.FINGEROBJECT, false, true, true, false);
        ChipmunkWrapper.spaceAddCollisionHandler(CollisionTypes.SWITCHTOP, CollisionTypes.SKYOBJECT, false, true, true, false);
        ChipmunkWrapper.spaceAddCollisionHandler(CollisionTypes.SWITCHTOP, CollisionTypes.TREASURE, false, true, true, false);
        ChipmunkWrapper.spaceAddCollisionHandler(CollisionTypes.SWITCHTOP, CollisionTypes.BACSICOBJECT, false, true, false, false);
        ChipmunkWrapper.spaceAddCollisionHandler(CollisionTypes.SWITCHTOP, CollisionTypes.HEXA, false, true, true, false);

    }

    /**
     * Display-only variant: it builds just the sprite at zero offset in the default 48 by 32 size,
     * with no shapes, no handlers and no ids to remove.
     */
    public GameObjectSwitchWrapper (GameObject go)
    {
        super(go);
        size = new cpVect();
        size.x = 48.0f;
        size.y = 32.0f;
        offset = new cpVect();
        addDrawable();
    }

    private void addShapes()
    {
        // With size 48 × 32, the bottom box is about 42.7 × 16 and sits 8 units up, and the top
        // box is about 24.9 × 16 and sits 24 units up.
        cpShape sBottom = new Box(null, size.x * 48.0f / 54.0f,
                                        size.y * 16.0f / 32.0f, 0.0f, 1.0f);
        sBottom.setOffset(offset.x + deltaBlack.x/54.0f*size.x,
                            offset.y + deltaBlack.y/32.0f*size.y );


        sTop = new Box(null, size.x * 28.0f / 54.0f,
                                  size.y * 16.0f / 32.0f, 0.0f, 1.0f);
        sTop.setOffset(offset.x + deltaRed.x/54.0f*size.x,
                            offset.y + deltaRed.y/32.0f*size.y );

        sTop.setCollision_type(CollisionTypes.SWITCHTOP);

        // Both boxes are appended after the shapes copied from the attached object; only the top
        // box is typed SWITCHTOP.
        addShape(sTop);
        addShape(sBottom);
    }

    private void addDrawable()
    {
        int [] tab = new int[]{R.drawable.switch_off, R.drawable.switch_on};

        // Texture index 0 is the off state and 1 is the on state; a 48 × 32 switch draws as 64 ×
        // 64, raised by half its height (16).
        switchDrawable = new sskkQuadDrawableVBOWithState(tab, new cpVect(size.x*64.0f/48.0f,
                                                             size.y*64.0f/32.0f));
        switchDrawable.setOffset(offset.x, offset.y + size.y/2.0f);
        addDrawable(switchDrawable);

    }


    @Override
	public void collisionCallBack()
    {
        // The top box is removed after the physics step without triggering a callback; the on
        // texture is then shown, and each target id is queued for removal.
        ChipmunkWrapper.registerPostStepRemoveShapeOnlyWithoutCallBack(sTop.getHashid());

        switchDrawable.changeTexture(1);

        if(onTriggerToRemove != null && onTriggerToRemove.length > 0 )
        {
            for(int i : onTriggerToRemove)
            {
                ChipmunkWrapper.registerPostStepRemove(i);
            }
        }
    }
	    
}
