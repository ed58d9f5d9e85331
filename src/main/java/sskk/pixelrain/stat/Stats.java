/*
 * Forwards game events to two statistics backends, StatsSSKK and StatsAnalytics, each switched on
 * by its own static flag. init sets the flags, reads the app's versionCode and initializes each
 * enabled backend. Each notify method reaches only the enabled backends and logs any exception
 * instead of throwing it to the caller; EULA events go only to StatsAnalytics. stopMonitoring ends
 * the analytics session and clears both flags, so later notify calls send nothing. The protected
 * getters provide the launch details that StatsSSKK sends.
 */
package sskk.pixelrain.stat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import sskk.pixelrain.Util.sskkAndroidLog;

public class Stats {

	private static final String TAG = "Stats";

	// Enabled statistics services
	protected static boolean USE_SSKK_STATS = true;
	protected static boolean USE_ANALYTICS_STATS = true;

	// For PR analytics
	private static int PIXEL_RAIN_VERSION = 0;

	public static void init(Activity activity, boolean sskk, boolean analytics) {
		try {
			USE_SSKK_STATS = sskk;
			USE_ANALYTICS_STATS = analytics;

			// Retrieve app version
			Context context = activity.getApplicationContext();
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(
				        context.getPackageName(), PackageManager.GET_META_DATA);
				// If the lookup fails this stays 0, and getGameVersion then reports "0".
				PIXEL_RAIN_VERSION = pInfo.versionCode;
			} catch (Exception e) {
				sskkAndroidLog.wLog("Could not retrieve app version number!");
			}

			// The flags are set before these tests, so the arguments decide which backends start;
			// analytics starts before SSKK.
			if (USE_ANALYTICS_STATS) {
				StatsAnalytics.init(activity);
			}

			if (USE_SSKK_STATS) {
				StatsSSKK.init(activity);
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "init error", e);
		}
	}

	public static void stopMonitoring() {
		try {
			if (USE_ANALYTICS_STATS) {
				StatsAnalytics.stopMonitoring();
			}
			// Both flags are cleared only when stopping analytics returns normally; if it throws,
			// they stay set.
			USE_ANALYTICS_STATS = false;
			USE_SSKK_STATS = false;
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "stopMonitoring error", e);
		}
	}

	public static void notifyGameLaunched() {
		try {
			if (USE_SSKK_STATS) {
				StatsSSKK.notifyGameLaunched();
			}
			if (USE_ANALYTICS_STATS) {
				StatsAnalytics.notifyGameLaunched();
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "notifyGameLaunched error", e);
		}
	}

	public static void notifyCompletedLevel(String group, int levelID) {
		try {
			if (USE_SSKK_STATS) {
				StatsSSKK.notifyCompletedLevel(group, levelID);
			}
			if (USE_ANALYTICS_STATS) {
				StatsAnalytics.notifyCompletedLevel(group, levelID);
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "notifyCompletedLevel error", e);
		}
	}

	public static void notifyEulaOpen() {
		try {
			if (USE_ANALYTICS_STATS) {
				StatsAnalytics.notifyEulaOpen();
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "notifyEulaOpen error", e);
		}
	}

	public static void notifyEulaAgree() {
		try {
			if (USE_ANALYTICS_STATS) {
				StatsAnalytics.notifyEulaAgree();
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "notifyEulaAgree error", e);
		}
	}

	public static void notifyEulaRefuse() {
		try {
			if (USE_ANALYTICS_STATS) {
				StatsAnalytics.notifyEulaRefuse();
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "notifyEulaRefuse error", e);
		}
	}

	protected static String getLanguage() {
		Locale locale = Locale.getDefault();
		// Locale string such as "en_US" or "fr".
		return locale.toString();
	}

	protected static String getOSVersion() {
		// API level as text, for example "8" on an API 8 device.
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	protected static String getGameVersion() {
		return String.valueOf(PIXEL_RAIN_VERSION);
	}
}
