/*
 * Wraps a game object that the player places by touch and then releases into the physics space.
 * Touches move the body directly, stretching the touched y above minHeight. Adding the object
 * gives non-static bodies a downward start speed.
 */
package sskk.pixelrain.game.levels.gameobjects;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.opengl.views.game.GameView;

public class GameObjectFingerDrop
{


    /**
     * Static, so every instance shares it, and each construction overwrites it.
     */
    public static float minHeight = 0.0f;
    private GameObject object = null;
   
   public GameObjectFingerDrop(GameObject object, float minY )
   {
       this.object = object;
       minHeight = minY;
   }

    public GameObject getObject(){return object;}

    public void touch(float x, float y)
    {
        object.body.p.x = x;
        // Maps y so that y = minHeight lands at the view height; for example, minHeight 100, view
        // height 800 and y 50 give 100 + 0.5 × 700 = 450.
        object.body.p.y = minHeight + ((y/minHeight) *(GameView.getHeight() - minHeight));

    }
    public void touch(cpVect position) { touch(position.x, position.y); }
    public void addObjectToChipmunk(){

                 // Static bodies are added without an initial speed.
                 if(!object.body.isStatic())
                 object.setInitialSpeed(0, -250.0f);

        object.addObjectToChipmunk();

    }
    public cpVect getPosition(){return object.getPosition();}

    public void draw(GL10 gl) {
        object.draw(gl);
    }

    public cpVect getObjectSize(){return object.getObjectSize();}

    public double getAngleRadian()
    { return object.getAngle();
    }
}
