/*
 * Builds a LevelData from a level XML document by reacting to SAX start and end events. A start
 * tag either opens a builder or sets a property on the builder that is already open. The builders
 * are physics-space settings, a game object with its body, shapes and drawable, or a predefined
 * object. The matching end tag hands the finished builder to its parent and clears the field. The
 * "current" fields therefore act as a small stack of open builders, and which method handles a tag
 * depends on which of them are non-null, not on the tag alone. Constraint tags are checked on
 * every start element and go straight into the level, and parseThis connects a namespace-aware
 * parser to a fresh handler and returns the collected level.
 */
package sskk.pixelrain.XML.leveldata;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.Box;
import sskk.pixelrain.chipmunk.classes.Circle;
import sskk.pixelrain.chipmunk.classes.Polygonal;
import sskk.pixelrain.chipmunk.classes.Segment;
import sskk.pixelrain.chipmunk.classes.cpBody;
import sskk.pixelrain.chipmunk.classes.cpShape;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.chipmunk.enums.CollisionTypes;
import sskk.pixelrain.game.levels.ChipmunkInit;
import sskk.pixelrain.game.levels.constraints.GameConstraintDampedRotarySpring;
import sskk.pixelrain.game.levels.constraints.GameConstraintDampedSpring;
import sskk.pixelrain.game.levels.constraints.GameConstraintGearJoint;
import sskk.pixelrain.game.levels.constraints.GameConstraintGrooveJoint;
import sskk.pixelrain.game.levels.constraints.GameConstraintOverrideDistance;
import sskk.pixelrain.game.levels.constraints.GameConstraintPinJoint;
import sskk.pixelrain.game.levels.constraints.GameConstraintPivotJoint;
import sskk.pixelrain.game.levels.constraints.GameConstraintPivotJoint2;
import sskk.pixelrain.game.levels.constraints.GameConstraintRatchetJoint;
import sskk.pixelrain.game.levels.constraints.GameConstraintRotaryLimitJoint;
import sskk.pixelrain.game.levels.constraints.GameConstraintSimpleMotor;
import sskk.pixelrain.game.levels.constraints.GameConstraintSlideJoint;
import sskk.pixelrain.game.levels.constraints.GameConstraints;
import sskk.pixelrain.game.levels.gameobjects.Bar2DivData;
import sskk.pixelrain.game.levels.gameobjects.Bar3DivData;
import sskk.pixelrain.game.levels.gameobjects.BarData;
import sskk.pixelrain.game.levels.gameobjects.BlockData;
import sskk.pixelrain.game.levels.gameobjects.CircleData;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectSwitchData;
import sskk.pixelrain.game.levels.gameobjects.GameTextData;
import sskk.pixelrain.game.levels.gameobjects.Ground;
import sskk.pixelrain.game.levels.gameobjects.HexaData;
import sskk.pixelrain.game.levels.gameobjects.HexaFatData;
import sskk.pixelrain.game.levels.gameobjects.LData;
import sskk.pixelrain.game.levels.gameobjects.ObjectData;
import sskk.pixelrain.game.levels.gameobjects.SData;
import sskk.pixelrain.game.levels.gameobjects.SquareData;
import sskk.pixelrain.game.levels.gameobjects.TData;
import sskk.pixelrain.game.levels.gameobjects.TreasureCoinData;
import sskk.pixelrain.game.levels.gameobjects.TreasureDiamondData;
import sskk.pixelrain.game.levels.gameobjects.ZData;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;

/**
 * All parse state lives in instance fields, and parseThis creates a new handler for each document,
 * so no open builder or level carries over from one parse to the next.
 */
public class XMLHandlerLevel extends DefaultHandler {

	/**
	 * Collects character data between tags. It is emptied at the end of every element, so it only
	 * ever holds the text seen since the previous end tag.
	 */
	private StringBuilder builder = new StringBuilder();

	/**
	 * Level being filled. It is created by startDocument, and endElement and the constraint
	 * handler skip their work while it is null.
	 */
	private LevelData currentlLevel = null;
	/**
	 * Non-null only between <chipmunkinit> and its end tag. While it is set, every start element
	 * is offered to startElementChipmunkInit.
	 */
	private ChipmunkInit chipmunkInit = null;
	/**
	 * Game object under construction. While it is non-null, start elements go to the game-object,
	 * body, drawable and shape handlers instead of opening a new game object.
	 */
	private GameObject currentGameObject = null;
	/**
	 * Body of the open game object, from <body> to </body>. While it is set, start elements are
	 * read as body properties.
	 */
	private cpBody currentBody = null;
	/**
	 * Shape of the open game object, from a circle, box, polygonal or segment tag until any of
	 * those four end tags.
	 */
	private cpShape currentShape = null;
	/**
	 * Drawable of the open game object, from <drawable> to </drawable>.
	 */
	private sskkDrawable currentDrawable = null;
	/**
	 * Point buffer for a polygonal shape. It is sized by <array num_elements>, filled by
	 * <array_point> in document order, and handed to the shape at </array>.
	 */
	private cpVect[] currentPointArray = null;
	/**
	 * Predefined object being built. It stays non-null from its opening tag until one of the
	 * closing tag names listed in endElement.
	 */
	private ObjectData currentHardCoded = null;
	/**
	 * Index of the next free slot in currentPointArray, reset to 0 whenever a new <array> starts.
	 */
	private int counterForInsertion= 0;

	/**
	 * Returns the level built so far. If no document was started and so no level exists, it logs
	 * and creates an empty LevelData, which means callers never receive null. The created level is
	 * kept, so later calls return the same instance.
	 */
	public LevelData getLevelData() {
		if (currentlLevel == null) {
			sskkAndroidLog.dLog("PixelRain", "current level = null");
			currentlLevel = new LevelData();
		}
		return currentlLevel;

	}

	/**
	 * SAX may split the text of one element over several calls, so each chunk is appended rather
	 * than replacing the buffer.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	//GameObject
	private static final String TAG_GAMEOBJECT = "gameobject";
	private static final String TAG_GAMEOBJECT_TYPE = "type";
	private static final String TAG_GAMEOBJECT_XMLID = "gameobject_xmlid";

	/**
	 * Handles the one property tag of a game object, <gameobject_xmlid gameobject_xmlid="n"/>, and
	 * returns true only for it. startElement uses a true result to skip the body, drawable and
	 * shape checks for that element. The attribute must be integer text, otherwise
	 * Integer.parseInt throws NumberFormatException out of the parse.
	 */
	private boolean startElementGameObject(String namespaceURI,	String localName, String qName, Attributes atts) throws SAXException
	{
		boolean processed =true;
		if(localName.equalsIgnoreCase(TAG_GAMEOBJECT_XMLID)){
			String attrid=atts.getValue(TAG_GAMEOBJECT_XMLID);
			int id=Integer.parseInt(attrid);
			this.currentGameObject.setXMLID(id);
		}else{
			processed =false;
		}
		return processed;

	}


	/**
	 * Element names inside <body>. Each property element carries its value in an attribute of the
	 * same name, except v and f, which use vx/vy and fx/fy.
	 */
	private static final String TAG_BODY = "body";
	private static final String TAG_BODY_V = "v";private static final String TAG_BODY_F = "f";private static final String TAG_BODY_T = "t";
	private static final String TAG_BODY_STATIC = "static";
	private static final String TAG_BODY_A = "a";
	private static final String TAG_BODY_W = "w";
	private static final String TAG_BODY_W_LIMIT = "w_limit";
	private static final String TAG_BODY_V_LIMIT= "v_limit";

	/**
	 * Applies one property element to currentBody and returns whether the name matched. It is
	 * called only while a body is open, so every branch may dereference currentBody. Float values
	 * go through Float.parseFloat, so an absent attribute throws NullPointerException and
	 * malformed text throws NumberFormatException.
	 */
	private boolean startElementBody(String namespaceURI,	String localName, String qName, Attributes atts) throws SAXException
	{
		//<a a=""/> <w w=""/> <t t=""/> <v vx="" vy=""/> <static static=""/>
		//<f fx="" fy=""/>
		//<v_limit v_limit=""/>
		//<w_limit w_limit=""/>
		boolean processed =true;
		if(localName.equalsIgnoreCase(TAG_BODY_A)){
			String attra=atts.getValue(TAG_BODY_A);
			float da=Float.parseFloat(attra);
			this.currentBody.setA(da);
		}else if(localName.equalsIgnoreCase(TAG_BODY_W)){
			String attrw=atts.getValue(TAG_BODY_W);
			float dw=Float.parseFloat(attrw);
			this.currentBody.setW(dw);
		}else if(localName.equalsIgnoreCase(TAG_BODY_T)){
			String attrt=atts.getValue(TAG_BODY_T);
			float dt=Float.parseFloat(attrt);
			this.currentBody.setT(dt);
		}else if(localName.equalsIgnoreCase(TAG_BODY_V)){
			String attrvx=atts.getValue("vx");
			float dvx=Float.parseFloat(attrvx);
			String attrvy=atts.getValue("vy");
			float dvy=Float.parseFloat(attrvy);
			// v and f are replaced with new vectors rather than altered, e.g. <v vx="2" vy="-1"/>
			// sets v to (2,-1).
			this.currentBody.v=new cpVect(dvx,dvy);
		}else if(localName.equalsIgnoreCase(TAG_BODY_F)){
			float dfx=Float.parseFloat(atts.getValue("fx"));
			float dfy=Float.parseFloat(atts.getValue("fy"));
			this.currentBody.f=new cpVect(dfx,dfy);
		}else if(localName.equalsIgnoreCase(TAG_BODY_V_LIMIT)){
			float dvlimit=Float.parseFloat(atts.getValue(TAG_BODY_V_LIMIT));
			this.currentBody.v_limit=dvlimit;
		}else if(localName.equalsIgnoreCase(TAG_BODY_W_LIMIT)){
			float dwlimit=Float.parseFloat(atts.getValue(TAG_BODY_W_LIMIT));
			this.currentBody.w_limit=dwlimit;
		}else if(localName.equalsIgnoreCase(TAG_BODY_STATIC)){
			// Boolean.parseBoolean treats only the text true, in any letter case, as true. Any
			// other text, or a missing attribute, gives false.
			boolean dstatic=Boolean.parseBoolean(atts.getValue(TAG_BODY_STATIC));
			this.currentBody.setStatic(dstatic);
		}else{
			processed =false;
		}
		return processed;

	}

	private static final String TAG_SHAPE_SENSOR = "sensor";
	private static final String TAG_SHAPE_COLLISION_TYPE = "collision_type";
	private static final String TAG_SHAPE_SURFACE_V = "surface_v";
	private static final String TAG_SHAPE_GROUP = "group";
	private static final String TAG_SHAPE_LAYERS = "layers";
	private static final String TAG_SHAPE_BOX = "box";
	private static final String TAG_SHAPE_CIRCLE = "circle";
	/**
	 * array and offset are shared names. array opens a point buffer for polygonal shapes, and
	 * offset is also the drawable's offset tag.
	 */
	private static final String TAG_ARRAY="array";
	private static final String TAG_ARRAY_NUM_ELEMENTS="num_elements";
	private static final String TAG_SHAPE_POLYGONAL = "polygonal";
	private static final String TAG_SHAPE_OFFSET = "offset";
	private static final String TAG_SHAPE_SEGMENT = "segment";

	/**
	 * Applies one property element to currentShape, or starts a point buffer for <array>. It
	 * returns false for any other tag so that startElement can try the tag as an <array_point>. It
	 * is only called while a shape is open.
	 */
	private boolean startElementShape(String namespaceURI,	String localName, String qName, Attributes atts) throws SAXException
	{
		// <sensor sensor=""/>
		// <collision_type collision_type=""/>
		// <surface_v surface_vx="" surface_vy=""/>
		// <group group=""/>
		// <layers layers=""/>
		boolean processed =true;
		if(localName.equalsIgnoreCase(TAG_SHAPE_SENSOR)){
			String attr=atts.getValue(TAG_SHAPE_SENSOR);
			// sensor is read as an integer, not a boolean, and passed on as is.
			int sensor=Integer.parseInt(attr);
			this.currentShape.setSensor(sensor);
		}else if(localName.equalsIgnoreCase(TAG_SHAPE_COLLISION_TYPE)){
			String attr=atts.getValue(TAG_SHAPE_COLLISION_TYPE);
			int collision_type=Integer.parseInt(attr);
			// The integer is mapped through CollisionTypes.get before being stored on the shape.
			this.currentShape.setCollision_type(CollisionTypes.get(collision_type));
		}else if(localName.equalsIgnoreCase(TAG_SHAPE_SURFACE_V)){
			String attrx=atts.getValue("surface_vx");
			float x=Float.parseFloat(attrx);
			String attry=atts.getValue("surface_vy");
			float y=Float.parseFloat(attry);
			cpVect surface_v =new cpVect(x,y);
			this.currentShape.setSurface_v(surface_v);
		}else if(localName.equalsIgnoreCase(TAG_SHAPE_GROUP)){
			String attr=atts.getValue(TAG_SHAPE_GROUP);
			int group=Integer.parseInt(attr);
			this.currentShape.setGroup(group);
		}else if(localName.equalsIgnoreCase(TAG_SHAPE_LAYERS)){
			String attr=atts.getValue(TAG_SHAPE_LAYERS);
			int layer=Integer.parseInt(attr);
			this.currentShape.setLayers(layer);
		} else if(localName.equalsIgnoreCase(TAG_ARRAY)){
			String attr=atts.getValue(TAG_ARRAY_NUM_ELEMENTS);
			int i=Integer.parseInt(attr);
			// Allocates a buffer of exactly num_elements slots and rewinds the insertion index.
			// With num_elements=3, three <array_point> elements fill indexes 0, 1 and 2.
			this.currentPointArray=new cpVect[i];	
			counterForInsertion=0;

		} else if(localName.equalsIgnoreCase(TAG_SHAPE_OFFSET)){
			String attrx=atts.getValue("offsetx");
			float x=Float.parseFloat(attrx);
			String attry=atts.getValue("offsety");
			float y=Float.parseFloat(attry);
			// The shape offset is set from offsetx/offsety. The drawable's offset tag has the same
			// name and attributes, and when a shape and a drawable are both open, startElement
			// applies the tag to both.
			this.currentShape.setOffset(x,y);

		}else{
			processed =false;
		}
		return processed;

	}

	private static final String TAG_ARRAY_POINT="array_point";
	/**
	 * Stores one point at counterForInsertion and advances the index, so points land in document
	 * order. More <array_point> elements than num_elements throw ArrayIndexOutOfBoundsException,
	 * and fewer leave the trailing slots null.
	 */
	private boolean startElementPointArray(String uri, String localName,String name, Attributes atts) {
		boolean processed =true;
		if(localName.equalsIgnoreCase(TAG_ARRAY_POINT)){
			String attrx=atts.getValue("x");
			float dx=Float.parseFloat(attrx);
			String attry=atts.getValue("y");
			float dy=Float.parseFloat(attry);
			this.currentPointArray[counterForInsertion ]= new cpVect(dx,dy);
			counterForInsertion++;
		}else{
			processed=false;
		}
		return processed;
	}


	private static final String TAG_DRAWABLE = "drawable";
	private static final String TAG_DRAWABLE_QUADSIZE = "quadsize";
	/**
	 * Same tag name and attribute names as the shape offset; see startElementShape.
	 */
	private static final String TAG_DRAWABLE_OFFSET = "offset";
	private static final String TAG_TEXTURE_ID = "texture_id";

	/**
	 * Applies <offset> or <quadsize> to the open drawable and returns false for other tags. The
	 * texture id itself is read when <drawable> opens, not here.
	 */
	private boolean startElementDrawable(String namespaceURI,	String localName, String qName, Attributes atts) throws SAXException
	{
		boolean processed =true;
		// <drawable texture_id=""/>
		// <offset offsetx="" offsety=""/>
		// <quadsize quadsizex="" quadsizey=""/>

		if(localName.equalsIgnoreCase(TAG_DRAWABLE_OFFSET)){
			String attrx=atts.getValue("offsetx");
			float dx=Float.parseFloat(attrx);
			String attry=atts.getValue("offsety");
			float dy=Float.parseFloat(attry);
			this.currentDrawable.setOffset(dx,dy);
		}else if(localName.equalsIgnoreCase(TAG_DRAWABLE_QUADSIZE)){
			// Every drawable opened by startElement is an sskkQuadDrawableVBO, so this check
			// passes for those. The element counts as processed either way.
			if(this.currentDrawable instanceof sskkQuadDrawableVBO){
				String attrx=atts.getValue("quadsizex");
				float dx=Float.parseFloat(attrx);
				String attry=atts.getValue("quadsizey");
				// The same pair is passed to both setSize and setObjectSize just below, e.g.
				// quadsizex=32 quadsizey=16 gives 32 by 16 for each.
				float dy=Float.parseFloat(attry);
				((sskkQuadDrawableVBO) this.currentDrawable).setSize(dx, dy);
				((sskkQuadDrawableVBO) this.currentDrawable).setObjectSize(dx, dy);
			}
		}else{
			processed =false;
		}
		return processed;

	}

	//Init 
	private static final String TAG_CHIPMUNK_INIT = "chipmunkinit";
	private static final String TAG_CHIPMUNK_ITERATION="iteration";
	/**
	 * Element names here are mixed case. This works because tags are compared with
	 * equalsIgnoreCase. The attribute read from each element uses the same spelling, and SAX
	 * attribute lookup is case-sensitive, so the attribute must be written exactly as the
	 * constant.
	 */
	private static final String TAG_CHIPMUNK_ELASTIC_ITERATION="elasticIterations";
	private static final String TAG_CHIPMUNK_GRAVITY="gravity";
	private static final String TAG_CHIPMUNK_DAMPING="damping";
	private static final String TAG_CHIPMUNK_IDLE_SPEED_THRESHOLD="idleSpeedThreshold";
	private static final String TAG_CHIPMUNK_SLEEP_TIME_THRESHOLD="sleepTimeThreshold";
	private static final String TAG_CHIPMUNK_STATIC_HASH="staticHash";
	private static final String TAG_CHIPMUNK_ACTIVE_HASH="activeHash";
	private static final String TAG_CHIPMUNK_WORLDBB="worldbb";
	private static final String TAG_CHIPMUNK_TIME_AFTER_FINGER_DROP="afterFingerDrop";
	private static final String TAG_CHIPMUNK_TIME_AFTER_SKY_DROP="afterSkyDrop";

	/**
	 * Sets one physics-space setting on the open ChipmunkInit per element and returns whether the
	 * name matched. Scalar settings go straight into fields of getSpace(), while hash sizes and
	 * world bounds go through setter methods on ChipmunkInit. The method is called only while a
	 * <chipmunkinit> is open, never for the opening tag itself.
	 */
	private boolean startElementChipmunkInit(String namespaceURI,	String localName, String qName, Attributes atts) throws SAXException
	{
		boolean processed =true;
		if(localName.equalsIgnoreCase(TAG_CHIPMUNK_ITERATION)){
			String attrValue=atts.getValue(TAG_CHIPMUNK_ITERATION);
			int i=Integer.parseInt(attrValue);
			// iterations and elasticIterations must be integer text; a value such as 10.0 throws
			// NumberFormatException.
			this.chipmunkInit.getSpace().iterations=i;
		}else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_ELASTIC_ITERATION)){
			String attrValue=atts.getValue(TAG_CHIPMUNK_ELASTIC_ITERATION);
			int i=Integer.parseInt(attrValue);
			this.chipmunkInit.getSpace().elasticIterations=i;
		}
		//gravity
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_GRAVITY)){
			String attrx=atts.getValue("x");
			float dx=Float.parseFloat(attrx);
			String attry=atts.getValue("y");
			float dy=Float.parseFloat(attry);
			this.chipmunkInit.getSpace().gravity=new cpVect(dx,dy);
		}
		//<damping>
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_DAMPING)){
			float d=Float.parseFloat(atts.getValue(TAG_CHIPMUNK_DAMPING));
			this.chipmunkInit.getSpace().damping=d;
		}
		//idleSpeedThreshold
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_IDLE_SPEED_THRESHOLD)){
			float d=Float.parseFloat(atts.getValue(TAG_CHIPMUNK_IDLE_SPEED_THRESHOLD));
			this.chipmunkInit.getSpace().idleSpeedThreshold=d;
		}
		//sleepTimeThreshold
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_SLEEP_TIME_THRESHOLD)){
			float d=Float.parseFloat(atts.getValue(TAG_CHIPMUNK_SLEEP_TIME_THRESHOLD));
			this.chipmunkInit.getSpace().sleepTimeThreshold=d;
		}
		//static
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_STATIC_HASH)){
			// The dimension is a float and the count an integer, and setStaticHash receives the
			// count first.
			float staticHashDim=Float.parseFloat(atts.getValue("staticHashDim"));
			int staticHashCount=Integer.parseInt(atts.getValue("staticHashCount"));
			this.chipmunkInit.setStaticHash(staticHashCount, staticHashDim);
		}
		//active
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_ACTIVE_HASH)){
			// Same layout as the static hash, but read from activeHashDim and activeHashCount and
			// passed to setActiveHash.
			float staticHashDim=Float.parseFloat(atts.getValue("activeHashDim"));
			int staticHashCount=Integer.parseInt(atts.getValue("activeHashCount"));
			this.chipmunkInit.setActiveHash(staticHashCount, staticHashDim);
		}
		//worldBB
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_WORLDBB)){
			float left=Float.parseFloat(atts.getValue("left"));
			float right=Float.parseFloat(atts.getValue("right"));
			float bottom=Float.parseFloat(atts.getValue("bottom"));
			float top=Float.parseFloat(atts.getValue("top"));
			// The argument order is left, right, bottom, top, matching the attribute reads above.
			this.chipmunkInit.setWorldBB(left, right, bottom, top);
		}
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_TIME_AFTER_FINGER_DROP)){
			String s= atts.getValue(TAG_CHIPMUNK_TIME_AFTER_FINGER_DROP);
			// Read as a float and cast to int, which truncates toward zero: 2.9 becomes 2 and -1.5
			// becomes -1.
			this.chipmunkInit.setAfterFingerDropTime( (int) Float.parseFloat(s)) ;
		}
		else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_TIME_AFTER_SKY_DROP)){
			// Same float-to-int truncation as afterFingerDrop.
			this.chipmunkInit.setAfterSkyDropTime((int)Float.parseFloat(atts.getValue(TAG_CHIPMUNK_TIME_AFTER_SKY_DROP)));
		}
		else{
			processed =false;
		}
		return processed;

	}


	//HardCoded
	private static final String TAG_HARDCODED_GROUND = "ground";
	private static final String TAG_HARDCODED_BLOCK = "block";
	private static final String TAG_HARDCODED_L = "l";
	/**
	 * t is also the body tag name for t; startElement only opens a T piece when no game object is
	 * open.
	 */
	private static final String TAG_HARDCODED_T = "t";
	private static final String TAG_HARDCODED_Z = "z";
	private static final String TAG_HARDCODED_S = "s";
	private static final String TAG_HARDCODED_BAR = "bar";
	private static final String TAG_HARDCODED_BAR2DIV = "bar2div";
	private static final String TAG_HARDCODED_BAR3DIV = "bar3div";
	private static final String TAG_HARDCODED_SQUARE = "square";
	private static final String TAG_HARDCODED_SWITCH = "switch";
	/**
	 * id is matched only while a predefined object is open, and it has an effect only for
	 * switches.
	 */
	private static final String TAG_HARDCODED_SWITCH_ID_TO_REMOVE = "id";
	private static final String TAG_HARDCODED_TREASURE_DIAMOND = "diamond";
	private static final String TAG_HARDCODED_TREASURE_COIN = "coin";
	private static final String TAG_HARDCODED_HEXA = "hexa";
	private static final String TAG_HARDCODED_HEXA_FAT = "hexa_fat";
	private static final String TAG_HARDCODED_TEXT = "hardcoded_text";
	private static final String TAG_HARDCODED_DISQUE = "disque";

	//common tags
	private static final String TAG_HARDCODED_OBJECT_TYPE = "type";
	private static final String TAG_HARDCODED_XMLID = "harcoded_xmlid";
	private static final String TAG_HARDCODED_GROUND_POINT = "groundpoint";
	private static final String TAG_HARDCODED_GROUND_ROUNDED = "groundrounded";
	private static final String TAG_HARDCODED_ADD_EXTRA_SHAPE = "hardcoded_extra_shape";
	private static final String TAG_HARDCODED_ANGLE = "harcoded_angle";
	private static final String TAG_HARDCODED_STATIC = "harcoded_static";
	private static final String TAG_HARDCODED_GROUP = "harcoded_group";


	/**
	 * Handles child elements of the open predefined object, including the extra shapes attached to
	 * it. Tags that only make sense for one subclass are ignored for others by instanceof checks.
	 * startElement sends every tag here while an object is open, so a child tag named like an
	 * opener, such as square, does not start a second object.
	 */
	private boolean startElementHarcoded(String namespaceURI,	String localName, String qName, Attributes atts) throws SAXException
	{
		boolean processed =true;

		if(localName.equalsIgnoreCase(TAG_HARDCODED_SWITCH_ID_TO_REMOVE)){
			// A switch collects ids one element at a time, e.g. <id id="4"/><id id="9"/> adds 4
			// then 9. For other objects the element is accepted but ignored.
			if( this.currentHardCoded instanceof GameObjectSwitchData){
				((GameObjectSwitchData) this.currentHardCoded).addIDToRemove(Integer.parseInt( atts.getValue(TAG_HARDCODED_SWITCH_ID_TO_REMOVE)) );
			}
		}else if(localName.equalsIgnoreCase(TAG_HARDCODED_OBJECT_TYPE)){
			//coin, bar, l, s, etc
			if(this.currentHardCoded instanceof ObjectData){
				// The type value is integer text stored through setType.
				this.currentHardCoded.setType(Integer.parseInt(atts.getValue(TAG_HARDCODED_OBJECT_TYPE) ));
			}
		}else if(localName.equalsIgnoreCase(TAG_HARDCODED_XMLID)){
			this.currentHardCoded.setXmlID(Integer.parseInt(atts.getValue(TAG_HARDCODED_XMLID) ));
		}else if(localName.equalsIgnoreCase(TAG_HARDCODED_ANGLE)){
			if(this.currentHardCoded instanceof ObjectData){
				// The angle is given in degrees and stored through setAngleDegrees.
				this.currentHardCoded.setAngleDegrees(Float.parseFloat(atts.getValue(TAG_HARDCODED_ANGLE) ));
			}
		}else if(localName.equalsIgnoreCase(TAG_HARDCODED_STATIC)){
			if(this.currentHardCoded instanceof ObjectData){
				// Same parseBoolean rule as the body static flag: anything but the text true gives
				// false.
				this.currentHardCoded.setStatic(Boolean.parseBoolean(atts.getValue(TAG_HARDCODED_STATIC) ));
			}
		}else if(localName.equalsIgnoreCase(TAG_HARDCODED_GROUP)){
			if(this.currentHardCoded instanceof ObjectData){
				this.currentHardCoded.setGroup(Integer.parseInt(atts.getValue(TAG_HARDCODED_GROUP) ));
			}
		}else if(localName.equalsIgnoreCase(TAG_HARDCODED_GROUND_POINT)){
			// Ground points use upper-case X and Y attributes, unlike the lower-case x and y of
			// <array_point>. Each element appends one point in document order.
			if(this.currentHardCoded instanceof Ground){
				((Ground) this.currentHardCoded).addPoint(new cpVect(Float.parseFloat(atts.getValue("X")) ,Float.parseFloat(atts.getValue("Y"))));
			}
		}else if(localName.equalsIgnoreCase(TAG_HARDCODED_GROUND_ROUNDED)){
			// Only a Ground takes the rounded flag; other objects ignore the element.
			if(this.currentHardCoded instanceof Ground){
				((Ground) this.currentHardCoded).isRounded(Boolean.parseBoolean(atts.getValue(TAG_HARDCODED_GROUND_ROUNDED) ));
			}
		}
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_ADD_EXTRA_SHAPE)){
			// The extra shape is built relative to the parent. offset fills the position slot of
			// each constructor, and block is the only type that reads its own size. offsetx,
			// offsety and angle are parsed before the type is checked, so they must be present
			// even for an unrecognised objecttype.
			if(this.currentHardCoded instanceof ObjectData){
				ObjectData od= null;
				String s=atts.getValue("objecttype");
				cpVect offset =new cpVect(Float.parseFloat(atts.getValue("offsetx")),Float.parseFloat(atts.getValue("offsety")));
				float angle = Float.parseFloat(atts.getValue("angle"));
				// Every size-taking constructor below, except block, receives -1 in its size slot:
				// this (-1,-1) vector, or a scalar -1 for disque, hexa and hexa_fat.
				cpVect minusone= new cpVect(-1,-1);
				if(s.equalsIgnoreCase(TAG_HARDCODED_SQUARE)){
					od= new SquareData(offset,minusone);
				}else if(s.equalsIgnoreCase(TAG_HARDCODED_BAR)){
					od= new BarData(offset,minusone);
				}else if(s.equalsIgnoreCase(TAG_HARDCODED_BAR2DIV)){
					od= new Bar2DivData(offset,minusone);
				}else if(s.equalsIgnoreCase(TAG_HARDCODED_BAR3DIV)){
					od= new Bar3DivData(offset,minusone);
				}else if(s.equalsIgnoreCase(TAG_HARDCODED_DISQUE)){
					od= new CircleData(offset, -1);
				}else if(s.equalsIgnoreCase(TAG_HARDCODED_HEXA)){
					od= new HexaData(offset, -1);
				}else if(s.equalsIgnoreCase(TAG_HARDCODED_HEXA_FAT)){
					od= new HexaFatData( offset, -1);
				}
				else if(s.equalsIgnoreCase(TAG_HARDCODED_S)){
					od= new SData( offset, minusone);
				}
				else if(s.equalsIgnoreCase(TAG_HARDCODED_SWITCH)){
					// A switch added as an extra shape gets attach id -1 and takes its removal ids
					// from one attribute, e.g. idstoberemoved="3,7;12" adds 3, 7 and 12.
					od= new GameObjectSwitchData(-1, offset, minusone);
					int ids[]=XMLHandlerLevel.this.parseIDs(atts.getValue("idstoberemoved"));
					for(int i : ids){
						((GameObjectSwitchData) od).addIDToRemove(i);
					}
				}
				else if(s.equalsIgnoreCase(TAG_HARDCODED_T)){
					od= new TData( offset, minusone);
				}
				else if(s.equalsIgnoreCase(TAG_HARDCODED_Z)){
					od= new ZData( offset, minusone);
				}
				else if(s.equalsIgnoreCase(TAG_HARDCODED_BLOCK)){
					int size = Integer.parseInt(atts.getValue("size"));
					od= new BlockData( offset, size);
				}
				// An objecttype outside this list leaves od null, so nothing is attached and the
				// element is still accepted. l, coin, diamond, hardcoded_text and ground cannot be
				// extra shapes.
				if(od!=null ){
					// The angle is applied after construction, since none of the constructors
					// above take it.
					od.setAngleDegrees(angle);
					this.currentHardCoded.addExtraObject(od);
				}
			}
		}
		else{
			processed =false;
		}
		return processed;
	}

	/**
	 * Splits on any one of the characters - + . , : ; and parses each piece as an int, e.g. 3,7;12
	 * gives {3, 7, 12} and 5-6 gives {5, 6}. Because - is a separator, negative ids cannot be
	 * written. Two separators in a row leave a piece that throws NumberFormatException, while a
	 * trailing separator is dropped by split, so 3,7, gives {3, 7}.
	 */
	private int[] parseIDs(String value) {
		String[] val= value.split("[-+.,:;]");
		int[] res= new int[val.length];
		for(int i=0;i<val.length;i++){
			res[i]=Integer.parseInt(val[i]);
		}
		return res;
	}

	///// 
	//// Constraints
	////
	private static final String TAG_CONSTRAINT_DAMPEDSPRING = "dampedspring";
	private static final String TAG_CONSTRAINT_DAMPEDROTARYSPRING = "dampedrotaryspring";
	private static final String TAG_CONSTRAINT_GEARJOINT = "gearjoint";
	private static final String TAG_CONSTRAINT_GROOVEJOINT = "groovejoint";
	private static final String TAG_CONSTRAINT_PINJOINT = "pinjoint";
	private static final String TAG_CONSTRAINT_PINJOINT2 = "pinjoint2";
	private static final String TAG_CONSTRAINT_PIVOTJOINT = "pivotjoint";
	private static final String TAG_CONSTRAINT_PIVOTJOINT2 = "pivotjoint2";
	private static final String TAG_CONSTRAINT_RACHETJOINT = "ratchetjoint";
	/**
	 * Mixed case is harmless because constraint tags are matched with equalsIgnoreCase.
	 */
	private static final String TAG_CONSTRAINT_ROTARYLIMITJOINT = "rotaryLimitjoint";
	private static final String TAG_CONSTRAINT_SIMPLEMOTOR = "simplemotor";
	private static final String TAG_CONSTRAINT_SLIDEJOINT = "slidejoint";

	//Common tags Constraints
	private static final String TAG_IDA = "ida";
	private static final String TAG_IDB = "idb";
	private static final String TAG_ANCH1 = "anch1";
	private static final String TAG_ANCH2 = "anch2";
	private static final String TAG_RESTLENGTH = "restlength";
	private static final String TAG_STIFFNESS = "stiffness";
	private static final String TAG_DAMPING = "damping";
	private static final String TAG_MIN = "min";
	private static final String TAG_MAX = "max";
	private static final String TAG_GROOVEA = "groovea";
	private static final String TAG_GROOVEB = "grooveb";
	private static final String TAG_RESTANGLE = "restangle";
	private static final String TAG_RATE = "rate";
	private static final String TAG_RATIO = "ratio";
	private static final String TAG_R = "r";
	private static final String TAG_D = "d";
	private static final String TAG_E = "e";
	private static final String TAG_U = "u";
	private static final String TAG_RACHET = "ratchet";
	private static final String TAG_PHASE = "phase";
	private static final String TAG_PIVOT = "pivot";

	/**
	 * Runs for every start element, whatever builder is open. When the tag names a constraint, it
	 * reads integer ida and idb plus the type's own parameters and appends a new constraint to the
	 * level's list in document order. Nothing is added while no level exists, and the result
	 * reports only whether a level exists, not whether the tag matched.
	 */
	private boolean startElementConstraint(String namespaceURI,	String localName, String qName, Attributes atts) throws SAXException
	{

		boolean processed =true;
		if(this.currentlLevel!=null){
			GameConstraints c;
			if(localName.equalsIgnoreCase(TAG_CONSTRAINT_PINJOINT)){
				// <pinjoint ida="" idb="" anch1x="" anch1y="" anch2x="" anch2y=""/> 
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				// Anchor vectors are built from x/y attribute pairs, e.g. anch1x=0 anch1y=10 gives
				// (0,10).
				cpVect anchr1= new cpVect(Float.parseFloat(atts.getValue("anch1x")) ,Float.parseFloat(atts.getValue("anch1y"))  );
				cpVect anchr2= new cpVect(Float.parseFloat(atts.getValue("anch2x")) ,Float.parseFloat(atts.getValue("anch2y"))  );
				c =new GameConstraintPinJoint(IDA,IDB,anchr1,anchr2);
				this.currentlLevel.getConstraints().add(c);
			}else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_PINJOINT2)){
				// <pinjoint2 ida="" idb="" anch1x="" anch1y="" anch2x="" anch2y="" d=""/> 
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				cpVect anchr1= new cpVect(Float.parseFloat(atts.getValue("anch1x")) ,Float.parseFloat(atts.getValue("anch1y"))  );
				cpVect anchr2= new cpVect(Float.parseFloat(atts.getValue("anch2x")) ,Float.parseFloat(atts.getValue("anch2y"))  );
				// pinjoint2 reads the same attributes as pinjoint plus a float d, which is passed
				// last to GameConstraintOverrideDistance.
				float d= Float.parseFloat(atts.getValue("d"));
				c =new GameConstraintOverrideDistance(IDA,IDB,anchr1,anchr2,d);
				this.currentlLevel.getConstraints().add(c);
			}else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_SLIDEJOINT)){
				// <slidejoint ida="" idb="" anch1x="" anch1y="" anch2x="" anch2y="" min="" max=""/> 
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				cpVect anchr1= new cpVect(Float.parseFloat(atts.getValue("anch1x")) ,Float.parseFloat(atts.getValue("anch1y"))  );
				cpVect anchr2= new cpVect(Float.parseFloat(atts.getValue("anch2x")) ,Float.parseFloat(atts.getValue("anch2y"))  );
				float min= Float.parseFloat(atts.getValue("min"));
				float max= Float.parseFloat(atts.getValue("max"));
				c =new GameConstraintSlideJoint(IDA,IDB,anchr1,anchr2,min,max);
				this.currentlLevel.getConstraints().add(c);
			}else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_PIVOTJOINT)){
				// <pivotjoint ida="" idb="" pivotx="" pivoty=""/> 
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				cpVect pivot= new cpVect(Float.parseFloat(atts.getValue("pivotx")) ,Float.parseFloat(atts.getValue("pivoty"))  );
				c =new GameConstraintPivotJoint(IDA,IDB,pivot);
				this.currentlLevel.getConstraints().add(c);
			}else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_PIVOTJOINT2)){
				// <pivotjoint2 ida="" idb="" anch1x="" anch1y="" anch2x="" anch2y=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				cpVect anchr1= new cpVect(Float.parseFloat(atts.getValue("anch1x")) ,Float.parseFloat(atts.getValue("anch1y"))  );
				cpVect anchr2= new cpVect(Float.parseFloat(atts.getValue("anch2x")) ,Float.parseFloat(atts.getValue("anch2y"))  );
				c =new GameConstraintPivotJoint2(IDA,IDB, anchr1, anchr2);
				this.currentlLevel.getConstraints().add(c);
			}else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_GROOVEJOINT)){
				// <groovejoint ida="" idb="" anch2x="" anch2y="" grooveax="" grooveay="" groovebx="" grooveby=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				// Groove joints read no first anchor. The constructor receives groove_a and
				// groove_b before anchr2.
				cpVect anchr2= new cpVect(Float.parseFloat(atts.getValue("anch2x")) ,Float.parseFloat(atts.getValue("anch2y"))  );
				cpVect groove_a= new cpVect(Float.parseFloat(atts.getValue("grooveax")) ,Float.parseFloat(atts.getValue("grooveay")) );
				cpVect groove_b= new cpVect(Float.parseFloat(atts.getValue("groovebx")) ,Float.parseFloat(atts.getValue("grooveby"))  );
				c =new GameConstraintGrooveJoint(IDA,IDB, groove_a, groove_b, anchr2);
				this.currentlLevel.getConstraints().add(c);
			}
			else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_DAMPEDSPRING)){
				//<dampedspring ida="" idb="" anch1x="" anch1y="" anch2x="" anch2y="" restlength="" stiffness="" damping=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				cpVect anchr1= new cpVect(Float.parseFloat(atts.getValue("anch1x")) ,Float.parseFloat(atts.getValue("anch1y"))  );
				cpVect anchr2= new cpVect(Float.parseFloat(atts.getValue("anch2x")) ,Float.parseFloat(atts.getValue("anch2y"))  );
				float restLength = Float.parseFloat(atts.getValue(TAG_RESTLENGTH));
				float stiffness = Float.parseFloat(atts.getValue(TAG_STIFFNESS));
				float damping = Float.parseFloat(atts.getValue(TAG_DAMPING));
				c =new GameConstraintDampedSpring(IDA,IDB,anchr1,anchr2,restLength,stiffness,damping);
				this.currentlLevel.getConstraints().add(c);
			}
			else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_DAMPEDROTARYSPRING)){
				// <dampedrotaryspring ida="" idb="" restangle="" stiffness="" damping=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				float restAngle = Float.parseFloat(atts.getValue(TAG_RESTANGLE));
				float stiffness = Float.parseFloat(atts.getValue(TAG_STIFFNESS));
				float damping = Float.parseFloat(atts.getValue(TAG_DAMPING));
				c =new GameConstraintDampedRotarySpring(IDA,IDB,restAngle,stiffness,damping);
				this.currentlLevel.getConstraints().add(c);
			}
			else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_ROTARYLIMITJOINT)){
				// <rotaryLimitjoint ida="" idb="" min="" max=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				float min = Float.parseFloat(atts.getValue("min"));
				float max = Float.parseFloat(atts.getValue("max"));
				c =new GameConstraintRotaryLimitJoint(IDA,IDB,min,max);
				this.currentlLevel.getConstraints().add(c);
			}
			else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_RACHETJOINT)){
				// <ratchetjoint ida="" idb="" ratchet="" phase=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				float ratchet = Float.parseFloat(atts.getValue(TAG_RACHET));
				float phase = Float.parseFloat(atts.getValue(TAG_PHASE));
				// The constructor takes phase before ratchet, the reverse of the order in which
				// they are read.
				c =new GameConstraintRatchetJoint(IDA,IDB,phase,ratchet);
				this.currentlLevel.getConstraints().add(c);
			}
			else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_GEARJOINT)){
				// <gearjoint ida="" idb="" ratio="" phase=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				float ratio = Float.parseFloat(atts.getValue(TAG_RATIO));
				float phase = Float.parseFloat(atts.getValue(TAG_PHASE));
				// Likewise, phase is passed before ratio.
				c =new GameConstraintGearJoint(IDA,IDB,phase,ratio);
				this.currentlLevel.getConstraints().add(c);
			}
			else if(localName.equalsIgnoreCase(TAG_CONSTRAINT_SIMPLEMOTOR)){
				// <simplemotor ida="" idb="" rate=""/>
				int IDA = Integer.parseInt(atts.getValue(TAG_IDA));
				int IDB = Integer.parseInt(atts.getValue(TAG_IDB));
				float rate = Float.parseFloat(atts.getValue(TAG_RATE));
				// A simple motor needs only the two ids and a float rate.
				c =new GameConstraintSimpleMotor(IDA,IDB,rate);
				this.currentlLevel.getConstraints().add(c);
			}
		}else{
			processed=false;
		}
		return processed;
	}




	/**
	 * Closes the builder the end tag belongs to and attaches it to its parent. chipmunkinit goes
	 * to the level, body, shape and drawable go to the game object, the game object goes to the
	 * level after validation, and a predefined object goes to the level. Each builder field is
	 * reset to null after hand-over, which lets the next opening tag of that kind start a new
	 * builder.
	 */
	@Override
	public void endElement(java.lang.String uri, java.lang.String localName,
			java.lang.String name) throws SAXException {

		super.endElement(uri, localName, name);
		final String EMPTY="";
		final String NEWLINE="\n";
		final String TAB="\t";
		@SuppressWarnings("unused")
		String tmp= this.builder.toString().replaceAll(NEWLINE, EMPTY).replaceAll(TAB, EMPTY);
		// Without a level nothing is attached, though the text buffer is still cleared at the end.
		if (this.currentlLevel != null){
			if (this.chipmunkInit != null ){
				// Only the matching end tag stores the settings; end tags of its child elements
				// leave the builder open.
				if(localName.equalsIgnoreCase(TAG_CHIPMUNK_INIT)){
					this.currentlLevel.setChipmunkInit(this.chipmunkInit);
					this.chipmunkInit = null;
				}
			}
			if (this.currentGameObject != null) {
				if(localName.equalsIgnoreCase(TAG_GAMEOBJECT)){
					// Objects that fail validateObject are dropped, but the field is still cleared
					// so the next <gameobject> starts fresh.
					if(validateObject(this.currentGameObject)){
						this.currentlLevel.getObjects().add(this.currentGameObject);
					}
					this.currentGameObject = null;
				}

				// Body, shape and drawable are checked as an else-if chain, so while a body is
				// open the shape and drawable end tags are not examined. These three are therefore
				// expected to be closed one before another opens.
				if (this.currentBody != null) {
					if(localName.equalsIgnoreCase(TAG_BODY)){
						this.currentGameObject.setBody(this.currentBody);
						this.currentBody = null;
					}
				} else if (this.currentShape != null) {
					// </array> hands the filled buffer to a polygonal shape; for any other shape
					// kind it only logs. Either way the buffer is dropped.
					if(localName.equalsIgnoreCase(TAG_ARRAY)){
						if(this.currentShape instanceof Polygonal){
							((Polygonal)this.currentShape).setJelements(this.currentPointArray);
						}else{
							sskkAndroidLog.eLog("PixelRain","ERROR: trying to add points to a non polygonal shape... check anchors of the XML. Only a Polygonal should have <array>");
						}
						this.currentPointArray=null;
					}
					// Any of the four shape end tags closes the open shape, regardless of which
					// kind opened it.
					if(localName.equalsIgnoreCase(TAG_SHAPE_BOX) || localName.equalsIgnoreCase(TAG_SHAPE_SEGMENT ) || localName.equalsIgnoreCase(TAG_SHAPE_POLYGONAL) || localName.equalsIgnoreCase(TAG_SHAPE_CIRCLE)){
						this.currentGameObject.addShape(this.currentShape);
						this.currentShape = null;
					}

				} else if (this.currentDrawable != null) {
					if(localName.equalsIgnoreCase(TAG_DRAWABLE)){
						this.currentGameObject.addDrawable(this.currentDrawable);
						this.currentDrawable = null;
					}
				}
			}

			else if (this.currentHardCoded != null) {
				// Any listed name closes the open object, not only the name that opened it. Child
				// tags such as id, type or groundpoint are not in the list and leave the object
				// open.
				if(localName.equalsIgnoreCase(TAG_HARDCODED_SWITCH) 
						|| localName.equalsIgnoreCase(TAG_HARDCODED_TREASURE_COIN) 
						|| localName.equalsIgnoreCase(TAG_HARDCODED_TREASURE_DIAMOND) 
						|| localName.equalsIgnoreCase(TAG_HARDCODED_SQUARE)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_BAR) 
						||localName.equalsIgnoreCase(TAG_HARDCODED_BAR2DIV)
						||localName.equalsIgnoreCase(TAG_HARDCODED_BAR3DIV)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_L) 
						|| localName.equalsIgnoreCase(TAG_HARDCODED_T)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_Z)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_BLOCK) 
						|| localName.equalsIgnoreCase(TAG_HARDCODED_S)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_TEXT)
						|| localName.equalsIgnoreCase(TAG_TUTORIAL)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_HEXA)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_HEXA_FAT)
						|| localName.equalsIgnoreCase(TAG_HARDCODED_GROUND)
						||localName.equalsIgnoreCase(TAG_HARDCODED_DISQUE)){
					this.currentlLevel.addHardCoded(this.currentHardCoded);
					this.currentHardCoded=null;
				}
			}


		}
		// Clearing here keeps the buffer from carrying text into the next element.
		builder.setLength(0);
	}

	@SuppressWarnings("unused")
	private static final String TAG_LEVEL = "level";
	/**
	 * tutorial only flags the level; it never opens a predefined object.
	 */
	private static final String TAG_TUTORIAL = "tutorial";

	/**
	 * Delegates to GameObject.isValide; endElement uses the result to decide whether the finished
	 * object joins the level.
	 */
	private boolean validateObject(GameObject gameObject) {
		return gameObject.isValide();
	}

	/**
	 * Starts each parse with a new empty LevelData. An exception here is logged and swallowed, so
	 * parsing continues, and endElement and the constraint handler then skip their work while the
	 * level is null.
	 */
	@Override
	public void startDocument() throws SAXException {

		sskkAndroidLog.eLog("PixelRain","start document");
		try {
			super.startDocument();
			this.currentlLevel = new LevelData();
		} catch (Exception e) {
			sskkAndroidLog.eLog("PixelRain","xml document exception");
		}
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		sskkAndroidLog.eLog("PixelRain","setting document locator");
		super.setDocumentLocator(locator);
	}



	/**
	 * Dispatches one start tag through four independent sections in a fixed order: physics init,
	 * game object, predefined object, constraint. The sections are not exclusive, so a single tag
	 * can be handled by more than one of them. Within each section, an open builder takes the tag
	 * as a property; otherwise a matching tag opens a new builder.
	 */
	@Override
	public void startElement(String uri, String localName, String name,	Attributes attributes) throws SAXException {

		sskkAndroidLog.vLog("PixelRain","Start Element");


		//chipmunk init
		if(this.chipmunkInit!=null){
			startElementChipmunkInit(uri, localName, name, attributes);
		}else if(localName.equalsIgnoreCase(TAG_CHIPMUNK_INIT)){
			this.chipmunkInit=new ChipmunkInit();
		}

		////// GAMEOBJECT

		//objects
		if(this.currentGameObject!=null){
			// A gameobject_xmlid element stops here. Every other tag is offered to the body,
			// drawable and shape handlers in turn.
			if(!this.startElementGameObject(uri, localName, name, attributes)){	
				//body
				if (this.currentBody != null ) {
					startElementBody(uri, localName, name, attributes);
				} 
				else 
					if(localName.equalsIgnoreCase(TAG_BODY)){
						String attrx=attributes.getValue("positionX");
						float dx=Float.parseFloat(attrx);
						String attry=attributes.getValue("positionY");
						float dy=Float.parseFloat(attry);
						String attrm=attributes.getValue("mass");
						float dm=Float.parseFloat(attrm);
						this.currentBody =new cpBody(new cpVect(dx, dy),dm);
					}

				//// drawable
				if(this.currentDrawable!=null){
					this.startElementDrawable(uri, localName, name, attributes);
				}else if(localName.equalsIgnoreCase(TAG_DRAWABLE)){
					String attr=attributes.getValue(TAG_TEXTURE_ID);
					// The texture_id attribute is passed through as a string, and no other
					// drawable type is created here.
					this.currentDrawable=new sskkQuadDrawableVBO(attr);
				}


				//shape

				if(this.currentShape!=null){
					// Shape property tags are tried first. An unmatched tag is read as an array
					// point only while a point buffer exists and the shape is polygonal.
					if(!this.startElementShape(uri, localName, name, attributes)){
						if(this.currentPointArray!=null && this.currentShape instanceof Polygonal){
							this.startElementPointArray(uri, localName, name, attributes);								
						}
					}
				} else if(localName.equalsIgnoreCase(TAG_SHAPE_CIRCLE)){
					String attrr=attributes.getValue(TAG_R);
					float dr=Float.parseFloat(attrr);
					String attre=attributes.getValue(TAG_E);
					float de=Float.parseFloat(attre);
					String attru=attributes.getValue(TAG_U);
					float du=Float.parseFloat(attru);
					// A circle is built from r, e and u. Every shape created here gets null as its
					// first constructor argument.
					this.currentShape=new Circle(null,dr,de,du);
				} else if(localName.equalsIgnoreCase(TAG_SHAPE_BOX)){
					String attrx=attributes.getValue("scalex");
					float dx=Float.parseFloat(attrx);
					String attry=attributes.getValue("scaley");
					float dy=Float.parseFloat(attry);
					String attre=attributes.getValue(TAG_E);
					float de=Float.parseFloat(attre);
					String attru=attributes.getValue(TAG_U);
					float du=Float.parseFloat(attru);
					// A box takes scalex and scaley in place of a radius, followed by e and u.
					this.currentShape=new Box(null,dx,dy,de,du);
				}else if(localName.equalsIgnoreCase(TAG_SHAPE_POLYGONAL)){
					String attre=attributes.getValue(TAG_E);
					float de=Float.parseFloat(attre);
					String attru=attributes.getValue(TAG_U);
					float du=Float.parseFloat(attru);
					// A polygonal shape starts without points; they come from a nested <array>
					// block and are set when </array> closes.
					this.currentShape=new Polygonal(null,null,de,du);
				}
				else if(localName.equalsIgnoreCase(TAG_SHAPE_SEGMENT)){
					String attrax=attributes.getValue("positionax");
					float dax=Float.parseFloat(attrax);
					String attray=attributes.getValue("positionay");
					float day=Float.parseFloat(attray);
					String attrbx=attributes.getValue("positionbx");
					float dbx=Float.parseFloat(attrbx);
					String attrby=attributes.getValue("positionby");
					float dby=Float.parseFloat(attrby);
					String attrr=attributes.getValue(TAG_R);
					float dr=Float.parseFloat(attrr);
					String attre=attributes.getValue(TAG_E);
					float de=Float.parseFloat(attre);
					String attru=attributes.getValue(TAG_U);
					float du=Float.parseFloat(attru);


					// A segment runs from (positionax, positionay) to (positionbx, positionby),
					// with r, e and u as for a circle.
					this.currentShape=new Segment(null,new cpVect(dax,day),new cpVect(dbx,dby), dr, de, du);
				}


			}//end else if not gameobject tag
		}
		else
			if(localName.equalsIgnoreCase(TAG_GAMEOBJECT)){
				// A new game object starts only when none is open, and its type attribute must be
				// integer text.
				String attrtype=attributes.getValue(TAG_GAMEOBJECT_TYPE);
				int type=Integer.parseInt(attrtype);
				this.currentGameObject= new GameObject();
				this.currentGameObject.setType(type);

			}



		/////// Hardcoded
		if(this.currentHardCoded!=null){
			// While a predefined object is open, every tag goes to startElementHarcoded, and none
			// of the openers below can start another object.
			this.startElementHarcoded(uri, localName, name, attributes);
		}
		//switch
		else if (localName.equalsIgnoreCase(TAG_HARDCODED_SWITCH)){
			// attachid, offsetx/offsety and sizex/sizey are lower case here, unlike the
			// positionX/sizeX spelling the other openers use. Attribute lookup is case-sensitive,
			// so the spellings must match exactly.
			int daattachid= Integer.parseInt(attributes.getValue("attachid"));
			cpVect offset= new cpVect(Float.parseFloat(attributes.getValue("offsetx")),Float.parseFloat(attributes.getValue("offsety")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizex")),Float.parseFloat(attributes.getValue("sizey")));
			this.currentHardCoded = new GameObjectSwitchData(daattachid, offset, size);
		}
		//treasure
		else if (localName.equalsIgnoreCase(TAG_HARDCODED_TREASURE_COIN)){

			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			float size= Float.parseFloat(attributes.getValue("size"));
			// Coins and diamonds take the size first and the position second, the reverse of most
			// openers below.
			this.currentHardCoded = new TreasureCoinData(size, p);

		}

		//treasure
		else if (localName.equalsIgnoreCase(TAG_HARDCODED_TREASURE_DIAMOND)){

			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			float size= Float.parseFloat(attributes.getValue("size"));
			this.currentHardCoded = new TreasureDiamondData( size, p);

		}

		//square
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_SQUARE)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			// Square, bar, L, bar2div, bar3div, Z and S all read a position vector and a size
			// vector in that order.
			this.currentHardCoded = new SquareData(p,size);
		}
		//disque
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_DISQUE)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			float size= Float.parseFloat(attributes.getValue("size"));
			// The disque tag builds a CircleData from a position and a scalar size.
			this.currentHardCoded = new CircleData( p, size);
		}
		//bar
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_BAR)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			this.currentHardCoded = new BarData(p,size);
		}
		//l
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_L)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			this.currentHardCoded = new LData(p,size);
		}
		//bar2div
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_BAR2DIV)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			this.currentHardCoded = new Bar2DivData(p,size);
		}
		//bar3div
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_BAR3DIV)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			this.currentHardCoded = new Bar3DivData(p,size);
		}
		//t, which inside a game object is its body's <t>
		else if(this.currentGameObject==null && localName.equalsIgnoreCase(TAG_HARDCODED_T)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			this.currentHardCoded = new TData(p,size);
		}
		//z
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_Z)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			this.currentHardCoded = new ZData(p,size);
		}
		//S
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_S)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			cpVect size= new cpVect(Float.parseFloat(attributes.getValue("sizeX")),Float.parseFloat(attributes.getValue("sizeY")));
			this.currentHardCoded = new SData(p,size);
		}
		//hexa
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_HEXA)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			float size= Float.parseFloat(attributes.getValue("size"));
			this.currentHardCoded = new HexaData(p,size);
		}
		//hexa_fat
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_HEXA_FAT)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			float size= Float.parseFloat(attributes.getValue("size"));
			this.currentHardCoded = new HexaFatData(p,size);
		}
		//text
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_TEXT)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			// The text comes from an attribute named like the tag, hardcoded_text.
			String text =attributes.getValue(TAG_HARDCODED_TEXT);
			float size= Float.parseFloat(attributes.getValue("size"));
			this.currentHardCoded = new GameTextData(p,text,size);
		}
		//ground
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_GROUND)){
			// Ground has no position. It is built from a radius alone and gets its outline from
			// <groundpoint> children.
			float size= Float.parseFloat(attributes.getValue("radius"));
			this.currentHardCoded = new Ground(size);
		}
		//block
		else if(localName.equalsIgnoreCase(TAG_HARDCODED_BLOCK)){
			cpVect p= new cpVect(Float.parseFloat(attributes.getValue("positionX")),Float.parseFloat(attributes.getValue("positionY")));
			// Block size is parsed as an integer, so text such as 2.5 throws
			// NumberFormatException.
			int size= Integer.parseInt(attributes.getValue("size"));
			this.currentHardCoded = new BlockData(p,size);
		}
		//tutorial
		else if(localName.equalsIgnoreCase(TAG_TUTORIAL)){
			sskkAndroidLog.eLog("PixelRain","tutorial level");
			// The tutorial flag is set directly on the level, which startDocument is expected to
			// have created.
			this.currentlLevel.setTutorialLevel(true);
		}

		// Constraint tags are checked after everything else, for every start element, so a
		// constraint written inside a game object or predefined object still goes straight to the
		// level's list.
		this.startElementConstraint(uri, localName, name, attributes);
	}


	@Override
	public String toString() {
		return super.toString();
	}


	/**
	 * Parses one level document with a fresh handler and returns the level it built. Any parser
	 * error, or any parsing exception thrown from attribute values inside the handler, propagates
	 * to the caller.
	 */
	public static LevelData parseThis(InputSource is) throws Exception {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes SAX fill in localName, which every handler method compares
		// against. Without it localName can be empty and no tag would match.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();

		XMLHandlerLevel myExampleHandler = new XMLHandlerLevel(); 
		/* Get the XMLReader of the SAXParser we created. */
		XMLReader xr = sp.getXMLReader();
		/* External entities resolve to empty content. */
		xr.setEntityResolver(new EntityResolver() {
			// Every external entity, whatever its public or system id, is replaced by an empty
			// reader, so the parser never opens an external file or URL for one.
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		/* Create a new ContentHandler and apply it to the XML-Reader*/
		xr.setContentHandler(myExampleHandler);

		/* Parse the xml-data. */
		xr.parse(is);
		// getLevelData returns the level started in startDocument, or an empty one if none was
		// created.
		return myExampleHandler.getLevelData();

	} 


}
