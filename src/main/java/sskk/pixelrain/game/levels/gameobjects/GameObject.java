/*
 * Wraps one physics body and its collision shapes together with the sprites that show it, linking
 * the Chipmunk wrapper to the OpenGL renderer. A level builds the object through setBody, addShape
 * and addDrawable. Then addObjectToChipmunk registers the body and shapes with the physics space
 * and files the object in sskkWhitePages2 under each shape's hash id. On each frame, draw copies
 * the body's position and angle into every drawable before drawing it, so the body owns the
 * position and the sprites follow. Collision and removal calls find shapes again by those hash
 * ids, so they only work after the object has been added.
 */
package sskk.pixelrain.game.levels.gameobjects;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.framework.ChipmunkWrapper;
import sskk.pixelrain.game.levels.ObjectInterface;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOShadowed;
import sskk.pixelrain.opengl.views.game.GameView;
import sskk.pixelrain.opengl.views.game.SideBar;

/**
 * This class contains all the logic for the game objects
 */
public class GameObject implements ObjectInterface
{
    /**
     * shapes for collision detection (only approximation)
     * body for movement integration
     */
    protected cpBody body = null;
    /**
     * Starts empty and grows by one slot per addShape; index 0 is the shape that is added together
     * with the body.
     */
    protected cpShape [] shapes = new cpShape[0];
    /**
     * Grows by one slot per addDrawable; the texture, size, VBO and OpenGL name getters read only
     * index 0, so they need at least one drawable.
     */
    protected sskkDrawable [] drawables = new sskkDrawable[0];
    /**
     * Physics id returned when the body and first shape are added; it stays -1 until then, and
     * also when there are no shapes.
     */
    protected int ID = -1;
    private Integer xmlID = null;
    private GameObjectType typeEnum;

    protected int objectType = 0;
    protected boolean isATreasure = false;

    public GameObject(){}

    /**
     * Frame counter value from the last real draw, used to draw at most once per frame.
     */
    private int previousFrameDraw = -1;
    /**
     * These three are lazy caches filled from the first drawable; -1 means not looked up yet.
     */
    private int IDTexture = -1;
    private int vertexBufferIndexShapes = -1;
    private int textureBufferIndexShapes = -1;
    /**
     * Shares the body, shape array and drawable array of go rather than copying them, so both
     * objects see the same physics and sprite state; typeEnum, the draw frame and the cached
     * texture and buffer values start fresh.
     */
    public GameObject(GameObject go)
    {
        body = go.body;
        shapes = go.shapes;
        drawables = go.drawables;
        ID = go.ID;
        xmlID = go.xmlID;
        objectType = go.objectType;
        isATreasure = go.isATreasure;
    }

    public boolean isATreasure(){return isATreasure;}
    public Integer getXmlID(){return xmlID;}
    public sskkDrawable getDrawable(int num){return drawables[num];}
    public sskkDrawable getDrawable(){ return drawables[0];}
    public int getObjectType(){return objectType;}

    @Override
    public void updateCoordinates(float posX, float posY, float rotX, float rotY)
    {
        // Writes the position and rotation vector straight into the body; unlike
        // setRotation(cpVect), setA is not called here.
        body.p.x = posX;
        body.p.y = posY;

        body.rot.x = rotX;
        body.rot.y = rotY;
    }

    public void updateCoordinates(float posX, float posY, float rot)
    {
        body.p.x = posX;
        body.p.y = posY;

        body.setJustA(rot);
    }

    @Override
    public void addObjectToChipmunk()
    {
        if(shapes.length > 0)
        {
           // The first shape goes in with the body, and its returned id becomes both the object ID
           // and that shape's hash id.
           ID = ChipmunkWrapper.spaceAddObject(body, shapes[0]);
            sskkAndroidLog.eLog("PixelRain","ID "+ID+"Shape collision type"+shapes[0].getCollision_type());
           shapes[0].setHashid(ID);
           sskkAndroidLog.eLog("PixelRain","shapes[0] "+shapes[0].getHashid());

            if(shapes.length > 1)
            {
                // Further shapes are attached to the same body through ID, and each gets its own
                // hash id back from the wrapper.
                for(int i= 1; i < shapes.length; i++)
                {
                    sskkAndroidLog.eLog("PixelRain","ID "+ID+"Shape collision type"+shapes[i].getCollision_type());
                    shapes[i].setHashid(ChipmunkWrapper.spaceAddExtraShapeToBody(ID, shapes[i]));
                    sskkAndroidLog.eLog("PixelRain","shapes[i] "+shapes[i].getHashid());
                }
            }

            // Runs after every shape has its hash id, because the renderer registry is keyed by
            // those ids.
            addObjectToRenderer();
        }
        else
        {
            sskkAndroidLog.eLog("PixelRain","no shapes");
        }
    }

    private void addObjectToRenderer()
    {
        // Registers this object once per shape, so a lookup by any of its shape hash ids returns
        // this object.
        for(cpShape s : shapes)
         sskkWhitePages2.addGameObject(this, s.getHashid());
    }

    public int getID(){return ID;}


    //linked face and position
    @Override
    public void addDrawable(sskkDrawable drawable)
    {
        // Each drawable is shifted right by the sidebar thickness; getPositionChipmunkViewX adds
        // that delta back.
        drawable.setDelta(SideBar.getThickness(), 0);

        // Copies the old array into one that is a slot longer and appends at the end, so index 0
        // stays the first drawable added.
        sskkDrawable [] newArray = new sskkDrawable[drawables.length + 1];
        for(int i = 0; i < drawables.length; i++)
            newArray[i] = drawables[i];

        // Either VBO kind fetches its OpenGL name at the moment it is added.
        if(drawable instanceof sskkQuadDrawableVBOShadowed) {
            ((sskkQuadDrawableVBOShadowed) drawable).fetchOpenglName();
        }

        if(drawable instanceof sskkQuadDrawableVBO) {
            ((sskkQuadDrawableVBO) drawable).fetchOpenglName();
        }

        newArray[drawables.length] = drawable;
        drawables = newArray;
    }

    @Override
    public void addShape(cpShape  shape)
    {
        cpShape [] newArray = new cpShape[shapes.length + 1];
        for(int i = 0; i < shapes.length; i++)
            newArray[i] = shapes[i];
        newArray[shapes.length] = shape;
        shapes = newArray;
    }

    @Override
    public void setBody(cpBody body)
    {
        this.body = body;
    }

    /**
     * Forces a texture upload on every drawable of either VBO kind; other drawables are skipped.
     */
    public void forceLoadTexture(GL10 gl)
    {
        for(int i = 0; i < drawables.length; i++)
        {
            if(drawables[i] instanceof sskkQuadDrawableVBO)
                ((sskkQuadDrawableVBO)drawables[i]).forceLoadTexture(gl);
            else
                if(drawables[i] instanceof sskkQuadDrawableVBOShadowed)
                    ((sskkQuadDrawableVBOShadowed)drawables[i]).forceLoadTexture(gl);
        }
    }

    @Override
    public void draw(GL10 gl)
    {
    	// GL_MODULATE multiplies the texture by the current colour, which is how the tint below
    	// and a caller's alpha reach the sprite; it is set even when the frame check skips
    	// drawing.
    	gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
    	// Draws only once per frame: for example, two calls during frame 10 draw once, because the
    	// second call sees previousFrameDraw already at 10.
    	if(previousFrameDraw != GameView.countOfNbFramesPublic)
        {
            previousFrameDraw = GameView.countOfNbFramesPublic;
            for(int i = 0; i < drawables.length; i++)
            {
                //If the generator object sskkDrawable don't have a body associated we suppose
                //it's just an static object without the need for updating
                if(body != null)
                    drawables[i].update(body.p.x, body.p.y, body.getA() );

                // A drawable whose rgb is not 1.0 is drawn in its r, g, b colour, and the colour
                // is then reset to opaque white so that later draws are not tinted.
                if(drawables[i].rgb != 1.0f)
                {
                    gl.glColor4f(drawables[i].r, drawables[i].g,drawables[i].b, 1.0f);
                    drawables[i].draw(gl);
                    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                }
                else
                {
                    drawables[i].draw(gl);
                }
            }


        }
    }

    @Override
    public void setPositon(cpVect position)
    {
        body.p = position;
    }
    public void setPositon(float x, float y)
    {
        body.p.x =  x;
        body.p.y =  y;
    }
    public cpVect getPosition(){return body.p;}
    public float getPositionX(){return body.p.x;}
    public float getPositionY(){return body.p.y;}

    /**
     * Returns the body position plus the first drawable's delta, which addDrawable sets to the
     * sidebar thickness in x and 0 in y.
     */
    public float getPositionChipmunkViewX(){return body.p.x+ drawables[0].getDeltaX();}
    public float getPositionChipmunkViewY(){return body.p.y+ drawables[0].getDeltaY();}

    @Override
    public void setRotation(cpVect rotation)
    {
        // Stores the vector and derives the angle from it; for example, rotation (0, 1) gives
        // atan2(1, 0) = π/2.
        body.rot = rotation;
        body.setA((float)Math.atan2(body.rot.y, body.rot.x) );
    }

    @Override
    public void setRotation(float angle)
    {
        body.setA(angle);
    }

    @Override
    public CollisionTypes getCollisionType(int ID)
    {
        // Linear search by shape hash id; an id not held by this object gives
        // COLLISION_TYPE_ERROR.
        for(cpShape s : shapes)
        {
            if(s.getHashid() == ID)
            {
                return s.getCollision_type();
            }
        }

        return CollisionTypes.COLLISION_TYPE_ERROR;
    }

    public void setCollisionType(CollisionTypes type)
    {
        // TREASURE and HEXA shapes keep their type, and every other shape takes the new one.
        for(cpShape s : shapes)
            if(s.getCollision_type() != CollisionTypes.TREASURE  && s.getCollision_type() != CollisionTypes.HEXA)
                s.setCollision_type(type);
    }

    @Override
    public void removeSelfFormRenderer()
    {
        // Drops each shape's entry from the renderer registry; the shapes stay in the physics
        // space.
        for(cpShape s : shapes)
            sskkWhitePages2.removeGameObject(s.getHashid());
    }

    /**
     * Remove of the renderer and of chipmunk engine the object
     * @param ignoreShapeID shape skipped by the shape-only removal, removed afterwards with the body
     */
    public void removeShapesFromChipmunk(int ignoreShapeID)
    {
        // Renderer entries are removed for every shape, including ignoreShapeID.
        for(cpShape s : shapes)
        {
            sskkWhitePages2.removeGameObject(s.getHashid());
            if(ignoreShapeID != s.getHashid())
                ChipmunkWrapper.removeShapeOnlyWithoutCallBack(s.getHashid());
        }
        ChipmunkWrapper.removeShapeAndBodyWithoutCallBack(ignoreShapeID);
    }

    public void setXMLID(int id){ xmlID = new Integer(id); }
    public void setType(int type){ objectType = type;}

    @Override
    public String toString()
    {

        // Builds a multi-line dump of the xml id, the type, the body (or "body null"), each shape
        // and each drawable, followed by Object.toString.
        String s = "\nGameObject";
        s += "\nxmlID " + xmlID;
        s += "\ntype " + objectType;

        s += body != null ? body.toString() : "\nbody null";
        for(cpShape sh : shapes)
        {
            s += sh.toString();
        }
        for(sskkDrawable d : drawables)
        {
            s += d.toString();
        }

        return s + "\n" + super.toString();
    }

    /**
     * the object is valid when it has a body and at least one shape
     * @return boolean
     */
    public boolean isValide(){return body != null && shapes.length != 0 ;}


    /**
     * marks the shape as out of world and removes the object once all its shapes are out
     * @param idObject id
     */
    public void shapeOutOfWorld(int idObject)
    {
        // allOut is checked over every shape after the marking. With two shapes, the first one
        // going out only marks it; when the second goes out, removal is registered using the
        // second shape's hash id.
        boolean allOut = true;
        for(cpShape s : shapes)
        {
            if(idObject == s.getHashid())
            {
                s.setShapeOutOfWorld(true);
            }
            if(!s.getShapeOutOfWorld()) allOut = false;
        }

        if(allOut)
        {
            ChipmunkWrapper.registerPostStepRemove(idObject);
        }
    }

    /**
     * Setup the texture id for this object
     * @param textureID
     */
    public void setTextureID(final int textureID){IDTexture = textureID;}
    public int getTextureId(){
        // -1 means not cached; if the first drawable is not a VBO quad the value stays -1, and the
        // check repeats on every call.
        if(IDTexture == -1)
        {
            if(drawables[0] instanceof sskkQuadDrawableVBO)
            {
                IDTexture = ((sskkQuadDrawableVBO)drawables[0]).getTextureId();
            }
            else
            {
                IDTexture = -1;
            }
        }
        return IDTexture;
    }

    public cpVect getTextureSize()
    {
        // Null when the first drawable is not a VBO quad; getObjectSize behaves the same way.
        return drawables[0] instanceof sskkQuadDrawableVBO ? ((sskkQuadDrawableVBO)drawables[0]).getSize() : null;
    }

    public cpVect getObjectSize()
    {
        return drawables[0] instanceof sskkQuadDrawableVBO ? ((sskkQuadDrawableVBO)drawables[0]).getObjectSize() : null;
    }

    public void setSceneVBOVertex(int index){vertexBufferIndexShapes = index;}
    public void setSceneVBOTexture(int index){textureBufferIndexShapes = index;}

    public int getSceneVBOVertex()
    {
        // Uses the same lazy caching as getTextureId, reading the first drawable's VBO buffer
        // index fields.
        if(vertexBufferIndexShapes == -1)
        {
            if(drawables[0] instanceof sskkQuadDrawableVBO)
            {
                vertexBufferIndexShapes = ((sskkQuadDrawableVBO)drawables[0]).VBOVertexBufferIndexShape;
            }
            else
            {
                vertexBufferIndexShapes = -1;
            }
        }
        return vertexBufferIndexShapes;
    }
    public int getSceneVBOTexture()
    {
        if(textureBufferIndexShapes == -1)
        {
            if(drawables[0] instanceof sskkQuadDrawableVBO)
            {
                textureBufferIndexShapes = ((sskkQuadDrawableVBO)drawables[0]).VBOTextureBufferIndexShape;
            }
            else
            {
                textureBufferIndexShapes = -1;
            }
        }
        return textureBufferIndexShapes;
    }

    public float getAngle()
    {
        return body.getA();
    }

    /**
     * Passes the reset to both VBO drawable kinds; it is the counterpart of the fetchOpenglName
     * calls in addDrawable.
     */
    public void resetOpenglNameForDrawableID()
    {
        for(sskkDrawable d : drawables)
            if(d instanceof sskkQuadDrawableVBO)
                ((sskkQuadDrawableVBO)d).resetOpenglNameForDrawableID();
            else if(d instanceof sskkQuadDrawableVBOShadowed)
                ((sskkQuadDrawableVBOShadowed)d).resetOpenglNameForDrawableID();
    }

    public void setInitialSpeed(float vx, float vy)
    {
        // Replaces the velocity vector; both drop wrappers set it just before adding the object to
        // the space.
        body.v = new cpVect(vx,vy);
    }

    public cpBody getBody() {
        return body;
    }

    /**
     * Returns the live array, not a copy; addShape replaces the array, so a reference held earlier
     * misses any later shapes.
     */
    public cpShape[] getShape() {
        return shapes;
    }

    public int getOpenglName()
    {
        // Returns -2 when the first drawable is not a VBO quad.
        return drawables[0] instanceof sskkQuadDrawableVBO ? ((sskkQuadDrawableVBO)drawables[0]).getOpenGLName() :-2;
    }

    public void setTypeEnum(GameObjectType type){ typeEnum = type;}
    public GameObjectType getTypeEnum(){return typeEnum;}
}
