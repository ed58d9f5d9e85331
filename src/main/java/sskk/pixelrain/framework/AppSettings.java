package sskk.pixelrain.framework;

/**
 * All setting variables
 */
public class AppSettings {
	//Application name
	public static final String AppName = "PixelRain";	
	//Application package
	public static final String PACKAGE_NAME = "sskk.pixelrain.framework";
	private static final boolean isRelease = true;
	//if release for amazon
	public static final boolean releaseForAmazonAppstore = false;	
	//if true, displays logs otherwise not
	public static final boolean displayLog = false; 
	public static final boolean quickRunMode = false;
	public static final boolean DisplayAdsDefaultValue = true;
	public static final boolean EnableCoinsDefaultValue = true;
	//set default true
	public static boolean DisplayAds = DisplayAdsDefaultValue;
	//set default true
	public static boolean EnableCoins = EnableCoinsDefaultValue;
	/**
	 * Not final, so these can be switched while the app runs.
	 */
	public static boolean useSSKKStats = false;
	public static boolean useAnalyticsStats = true;
	public static final boolean AdInTestMode = false;
	public static final boolean unlockAllLevels = false;
	//If true, fps is displayed in app
	public static final boolean DisplayFps = false;
}
