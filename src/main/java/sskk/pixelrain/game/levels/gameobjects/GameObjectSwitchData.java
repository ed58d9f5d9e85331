/*
 * Level data for a switch that attaches to an already generated object instead of making its own.
 * generateObject searches the generated list for objects whose XML id equals xmlAttachID. It
 * replaces each match in place with a GameObjectSwitchWrapper built at this data's position and
 * size, carrying the ids added through addIDToRemove. Those ids are still XML ids here, and the
 * wrapper maps them to physics ids later.
 */
package sskk.pixelrain.game.levels.gameobjects;

import java.util.ArrayList;
import java.util.List;

import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.Util.sskkDrawable;

public class GameObjectSwitchData extends ObjectData
{
    private int xmlAttachID;
    private List<Integer> listID;
    private float sizeX;
    private float sizeY;


    @Override
    public void generateObject(List<GameObject> objects)
    {
        for(int j = 0; j < objects.size(); j++)
        {
            GameObject object = objects.get(j);
            // Objects without an XML id are skipped; the Integer is unboxed for the comparison,
            // and every match is wrapped, not only the first.
            if(object.getXmlID() != null)
            {
                if(object.getXmlID() == xmlAttachID)
                {
                    int [] idsToRemove = null;

                   // An empty list gives null, which the wrapper treats as nothing to remove.
                   if( listID != null && listID.size() != 0 )
                   {
                       idsToRemove = new int[listID.size()];
                       for(int i=0; i< listID.size(); i++)
                           idsToRemove[i] = listID.get(i);
                   }
                    objects.set(j, new GameObjectSwitchWrapper(object, position, new cpVect(sizeX, sizeY), idsToRemove));
                }
            }
        }
    }

    /**
     * add an ID to remove on trigger
     * @param id the id to remove
     */
    public void addIDToRemove(int id) {
        listID.add(new Integer(id));
    }

    /**
     * The switch adds no mass, drawables or shapes of its own here; the wrapper builds them around
     * the attached object.
     */
    @Override
    public float calculateObjectMass() {
        return 0;
    }

    @Override
    protected sskkDrawable[] getDrawables() {
        return null;
    }

    @Override
    protected cpShape [] getShapes() {
        return null;
    }

    public GameObjectSwitchData (int xmlAttachID, cpVect position, cpVect size )
    {
        super(position);
        this.xmlAttachID = xmlAttachID;
        this.position = position;
        sizeY = size.y;
        sizeX = size.x;

        listID = new ArrayList<Integer>();
    }


}
