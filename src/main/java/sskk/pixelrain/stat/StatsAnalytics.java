/*
 * Reports device details and game events to Google Analytics through the shared
 * GoogleAnalyticsTracker. init must run before any other method, because each one uses the tracker
 * it sets; every notify method records one page view and dispatches it at once.
 */
package sskk.pixelrain.stat;

import android.app.Activity;
import android.os.Build;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class StatsAnalytics {

	private static final String UA_ANALYTICS_ID = "UA-00000000-0";

	private static GoogleAnalyticsTracker tracker;

	public static boolean enable = true;

	/**
	 * The initialization function. Must be called before notify* functions
	 */
	public static boolean init(Activity activity) {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(UA_ANALYTICS_ID, activity);
		// Three events record the lowercased brand, model and OS release, each with a value of 1.
		tracker.trackEvent("Device", Build.BRAND.toLowerCase(), Build.MODEL.toLowerCase(), 1);
		tracker.trackEvent("Model", Build.MODEL.toLowerCase(), Build.FINGERPRINT, 1);
		tracker.trackEvent("Android", Build.VERSION.RELEASE.toLowerCase(), Build.FINGERPRINT, 1);
		tracker.trackPageView(Build.BRAND);

		return true;
	}

	/**
	 * Notify the server the game was launched
	 */
	public static void notifyGameLaunched() {
		tracker.trackPageView("/pr/launch");
		tracker.dispatch();
	}

	public static void notifyCompletedLevel(String group, int levelID) {
		// Page path is built from the group and level, for example group "easy" and level 3 give
		// "/pr/easy/3".
		tracker.trackPageView("/pr/" + group + "/" + levelID);
		tracker.dispatch();
	}
	
	public static void notifyEulaOpen() {
		tracker.trackPageView("/eulav2/open");
		tracker.dispatch();
	}
	
	public static void notifyEulaAgree() {
		tracker.trackPageView("/eulav2/agree");
		tracker.dispatch();
	}	
	public static void notifyEulaRefuse() {
		tracker.trackPageView("/eulav2/refuse");
		tracker.dispatch();
	}

	public static void stopMonitoring() {
		// Dispatch runs before stopSession so that queued hits are sent.
		tracker.dispatch();
		tracker.stopSession();
	}
}
