/*
 * Static logging helpers with tagged and untagged overloads for each level. printStack is the only
 * member that does work, returning a throwable's stack trace text through Log.getStackTraceString.
 * The default tag is stored and exposed through a getter and setter.
 */
package sskk.pixelrain.Util;

import android.util.Log;

public final class sskkAndroidLog {
	private static String DEFAULT_TAG = "PixelRain";
	
	// Logging is disabled; these calls do nothing.
	public static final void eLog(String tag, String txtMsg) {
	}
	public static final void eLog(String tag, String txtMsg, Exception e) {
	}
	public static final void vLog(String tag, String txtMsg) {
	}
	public static final void iLog(String tag, String txtMsg) {
	}
	public static final void wLog(String tag, String txtMsg) {
	}
	public static final void dLog(String tag, String txtMsg) {
	}
	public static final void eLog(String txtMsg) {
	}
	public static final void vLog(String txtMsg) {
	}
	public static final void iLog(String txtMsg) {
	}
	public static final void wLog(String txtMsg) {
	}
	public static final void dLog(String txtMsg) {
	}
	/**
	 * Unlike the log methods, this returns real text that callers can log or display themselves.
	 */
	public static final String printStack(Throwable tr) {
		return Log.getStackTraceString(tr);
	}
	public static void setDEFAULT_TAG(String defaultTag)
	{
		DEFAULT_TAG = defaultTag;
	}
	public static String getDEFAULT_TAG()
	{
		return DEFAULT_TAG;
	}
}
