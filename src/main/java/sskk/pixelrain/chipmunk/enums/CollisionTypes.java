/*
 * Names the collision categories as an enum with fixed integer codes. A static table, built once
 * when the enum class loads, maps a code back to its constant.
 */
package sskk.pixelrain.chipmunk.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CollisionTypes 
{
	COLLISION_TYPE_ERROR(0),
	DONT_COLLISIONS_PROCESSING(1),
	BASIC_COLLISION(2),
	NO_COLLISIONS(3),
	WALL(4),
	RAGDOLL_BODY_PART(5),
	CHAIN(6),
	TREASURE(7),
	FINGEROBJECT(8),
	SWITCHTOP(9),
	SKYOBJECT(10),
	BACSICOBJECT(11),
	HEXA(12);

	private int code;

	private CollisionTypes(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}	
	
	
	private static final Map<Integer, CollisionTypes> lookup = new HashMap<Integer, CollisionTypes>();

	static {
	     for(CollisionTypes s : EnumSet.allOf(CollisionTypes.class))
	          lookup.put(s.getCode(), s);
	}

	/**
	 * Returns null for any code that has no constant, for example 13 or -1.
	 */
	public static CollisionTypes get(int code) { 
	     return lookup.get(code); 
	}
}
