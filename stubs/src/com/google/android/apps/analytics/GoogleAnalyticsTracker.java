/*
 * Stand-in for the Google Analytics tracker (an outside service that can't be had here).
 * It sends nothing: it keeps each event and page view it is given, until dispatch hands them
 * to the log.
 */
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	/** Everything tracked since the session started, in order: "event ..." or "page ...". */
	public final List<String> tracked = new ArrayList<String>();
	private String accountId;
	private int dispatched;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
		tracked.clear();
		dispatched = 0;
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		tracked.add("event " + category + " " + action + " " + label + " " + value);
	}

	public synchronized void trackPageView(String url) {
		tracked.add("page " + url);
	}

	public synchronized boolean dispatch() {
		for (; dispatched < tracked.size(); dispatched++)
			Log.i("GoogleAnalyticsTracker", accountId + ": " + tracked.get(dispatched));
		return true;
	}

	public synchronized void stopSession() {
		accountId = null;
	}
}
