/*
 * Process-wide static registry that maps integer IDs to GameObjects in a Hashtable. Callers choose
 * the IDs and can add, look up, enumerate, remove or clear entries. Removing by int first checks
 * whether the object is a treasure and, if so, reports a loss to GameHandler; removing by Integer
 * skips that check.
 */
package sskk.pixelrain.Util;

import java.util.Enumeration;
import java.util.Hashtable;

import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.levels.gameobjects.GameObject;

public class sskkWhitePages2 {
	private static Hashtable<Integer, GameObject> table = new Hashtable<Integer, GameObject>();
	
	public static int addGameObject ( GameObject drawable, int ID )
	{
		// Putting an existing ID replaces the earlier object; the ID passed in is returned
		// unchanged.
		table.put ( new Integer ( ID ), drawable );
		sskkAndroidLog.eLog("sskkWhitePage", "adding " + table.size() + " ID " + ID);
		return ID;
	}
	
	
	public static GameObject getGameObjectForID( int id ) {
		return  table.get( new Integer(id) );
	}
	
	/**
	 * A null id makes Hashtable.get throw NullPointerException.
	 */
	public static GameObject getGameObjectForID( Integer id ) {
		return  table.get( id );
	}
	
	public static Enumeration<Integer> getKeys()
	{
		return table.keys();
	}
	
	public static void removeGameObject ( int id ) {
		if ( getGameObjectForID( id ) != null )
		{
			// losing a treasure ends the game
			if ( getGameObjectForID(id).isATreasure() )
			{
				sskkAndroidLog.eLog("PixelRain","removeGameObject(int id){");
				GameHandler.lost(null);
			}
			table.remove( new Integer( id ) );
			sskkAndroidLog.eLog( "sskkWhitePage","removing" + table.size() + " ID " + id);
		}
	}
	
	/**
	 * No treasure check is done here, so removing a treasure this way does not call
	 * GameHandler.lost.
	 */
	public static void removeGameObject ( Integer id ) {
		table.remove( id );
		sskkAndroidLog.eLog( "sskkWhitePage","removing" + table.size());
	}
	
	public static void purgeHash() {
		table.clear();
		
	}
	
	public static int getSize() {
		return table.size();
	}

}
