package sskk.pixelrain.network;

import android.content.Context;

import java.util.Date;

import sskk.lib.online.Server;

public class OnlineManager
{
	/** The tag used to display what this class is doing. */
	public static final String TAG = "OnlineManager";
	
	/** The server hosting the servlets of the PixelRain web application. */
	public static Server server;
	
	public static boolean loggedIn = false;
	
	public static String EDITOR_URL = OnlineManager.ROOT_SERVER_URL + "Editor";
	
	private static Date serverTime = null;
	private static boolean serverTimeLoaded = false;
	
	public static int CREDITS_ONE_WEEK = 0;
	public static int CREDITS_ONE_YEAR = 0;
	public static int CREDITS_UNLIMITED = 0;
	public static int CREDITS_QUICKPLAY_LEVEL = 0;
	
	/*===== URL Servlets list =====*/
	
	/** The root url of the server. Used as root for all the different servlets. */
	public static final String ROOT_SERVER_URL = "https://game-server.example/PixelRainServer/";
	
	/** The url of the Status servlet. */
	public static final String URL_STATUS = "Status";
	
	/** The url of the CreateAccount servlet, used to create new accounts. */
	public static final String URL_CREATE_ACCOUNT = "CreateAccount";
	
	/** The url of the Auth servlet, used to create and terminate a user session. */
	public static final String URL_LOGIN = "Auth";
	
	/** The url of the Level servlet. */
	public static final String URL_LEVEL = "Level";
	
	/** The url of the Level draft servlet. */
	public static final String URL_DRAFT = "LevelDraft";
	
	/** The url of the Search servlet, used to obtain a list of level matching the given criteria. */
	public static final String URL_SEARCH = "Search";
	
	/** The url of the QuickPlay servlet, used to obtain a list of level IDs matching certain criteria. */
	public static final String URL_QUICK_PLAY = "QuickPlay";
	
	/** The url of the Credits servlet. */
	public static final String URL_CREDITS = "Credits";
	
	/** The url of the Rate servlet, used to rate a specific level on PixelRain servers. */
	public static final String URL_RATE_LEVEL = "Rate";
	
	/*=====*/
	
	
	/**
	 * Set up the user-related data and create the server object.
	 * 
	 * @param context	the application context. Used to connect to the internal storage.
	 */
	public static void init(Context context)
	{
		// The system property pixelrain.server points the game at another server, such as a local one.
		server = new Server(System.getProperty("pixelrain.server", ROOT_SERVER_URL));
		
		Login.init();
		DBStorage.init(context);
	}
	
	public static void initServerTime(Date d)
	{
		serverTime = d;
		serverTimeLoaded = true;
	}
	
	public static long getServerTime()
	{
		if (serverTimeLoaded && serverTime != null)
			return serverTime.getTime();
		else
			return -1;
	}
	
	public static boolean isServerTimeLoaded()
	{
		return serverTimeLoaded;
	}
	
}
