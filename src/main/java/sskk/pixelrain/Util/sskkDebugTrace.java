/*
 * Provides start and stop entry points that callers can place around code, plus a profiling tag
 * that can be set and read; allowTrace is fixed at false.
 */
package sskk.pixelrain.Util;

/**
 * Profiling trace hooks; currently they do nothing.
 *
 */
public final class sskkDebugTrace {
	private final static boolean allowTrace = false;
	private static String TAG = "profiling";
	
	
	public static final void startTrace() {
	}
	public static final void stopTrace () {
	}
	public static void setTAG(String tag)
	{
		TAG = tag;
	}
	public static String getTAG()
	{
		return TAG;
	}
	
}
