/*
 * Enumerates shape kinds with integer codes. A code is turned back into its constant through a map
 * that is filled from every constant when the enum loads.
 */
package sskk.pixelrain.chipmunk.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum cpShapeType 
{
	CP_CIRCLE_SHAPE(0),
	CP_SEGMENT_SHAPE(1),
	CP_POLY_SHAPE(2),
	CP_NUM_SHAPES(3),
	CP_BOX_SHAPE(4);

	private int code;

	private cpShapeType(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}	
	
	
	private static final Map<Integer, cpShapeType> lookup = new HashMap<Integer, cpShapeType>();

	static {
	     for(cpShapeType s : EnumSet.allOf(cpShapeType.class))
	          lookup.put(s.getCode(), s);
	}

	/**
	 * Any code outside 0 to 4 gives null.
	 */
	public static cpShapeType get(int code) { 
	     return lookup.get(code); 
	}
}
