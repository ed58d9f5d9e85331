package sskk.pixelrain.stat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import sskk.pixelrain.Util.sskkAndroidLog;

public class StatsSSKK {

	/** Service's constants */
	private static final String TAG = "Stats SSKK";
	private static final String BASE_URL = "http://stats.example/GameServer/";
	private static final String BASE_SERVLET = "Stats";
	private static final String PREFERENCES_ID = "sskk.pixelrain.stat";
	private static final String PREFERENCES_USER = "user_id";

	/** Management request's */
	private static ArrayList<StatsRequest> requestQueue;
	public static boolean enable = true;
	/**
	 * Set in init to the base URL, a "/" if missing, the servlet, and a "?" if missing.
	 * sendRequest appends the query.
	 */
	private static String fullURL = "";// BASE_URL + BASE_SERVLET + "?" at the end
	private static SharedPreferences prefs;
	private static String USER_ID = null;

	// Info on idle stutus
	private static boolean idle = true;

	/**
	 * The initialization function. Must be called before notify* functions Submit a first request if
	 * it is the first launch and no link has been done.
	 */
	public static boolean init(Activity activity) {
		// When disabled, no queue is created.
		if (!enable) {
			return true;
		}

		// SSKK
		fullURL = BASE_URL + (BASE_URL.endsWith("/") ? "" : "/");
		fullURL += BASE_SERVLET + (BASE_SERVLET.endsWith("?") ? "" : "?");
		requestQueue = new ArrayList<StatsRequest>();

		// Retrieve user id from preferences
		prefs = activity.getApplicationContext().getSharedPreferences(PREFERENCES_ID,
		        Context.MODE_PRIVATE);
		String idTmp = null;
		try {
			idTmp = prefs.getString(PREFERENCES_USER, null);
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "Cannot get preferences!", e);
			return false;
		}

		// An empty stored id counts as missing.
		if (idTmp == null || idTmp.equals("")) {
			// Need to get a new id from server
			askNewID();
		} else {
			USER_ID = idTmp;
		}

		return true;
	}

	/**
	 * Add the request to the queue and handle the thread
	 */
	private static void queueRequest(StatsRequest req) {
		// Once disabled, nothing is sent, so nothing is queued.
		if (!enable) {
			return;
		}
		synchronized (requestQueue) {
			// Appends at the tail. getNextRequest takes from the head, so requests are sent in
			// order.
			requestQueue.add(requestQueue.size(), req);
			// Only one worker runs at a time. The worker sets idle under this same lock before it
			// exits, so a later request starts a new thread.
			if (idle) {
				idle = false;
				RequestThread thread = new RequestThread();
				thread.start();
			}
		}
	}

	/**
	 * Extract the next request from the queue. Safe.
	 * 
	 * @return The request to be executed, null if queue is empty.
	 */
	private static StatsRequest getNextRequest() {
		synchronized (requestQueue) {
			if (requestQueue.isEmpty()) {
				return null;
			}
			StatsRequest req = requestQueue.get(0);
			requestQueue.remove(0);
			return req;
		}
	}

	/**
	 * Performs a request to the server
	 * 
	 * @param req The StatsRequest to be sent
	 * @return true if the request was successfully processed
	 */
	private static boolean sendRequest(StatsRequest req) {
		// Build request
		String urlStr = fullURL + req.getURLString();
		// Init requests have no id yet.
		if (!req.isInitRequest) {
			urlStr += "&id=" + USER_ID;
		}

		// Send request
		sskkAndroidLog.dLog(TAG, "Sending stats: " + urlStr);
		boolean success = true;
		HttpURLConnection con = null;
		try {

			// Connect
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");

			// Handle response
			int responseCode = con.getResponseCode();
			sskkAndroidLog.dLog(TAG, "Answer code: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStreamReader in = new InputStreamReader(con.getInputStream());
				BufferedReader buff = new BufferedReader(in);
				// The server's reply must begin with "OK", and for init the next line is the new
				// id. An empty body makes readLine return null, and the resulting exception is
				// counted as a failure.
				if (buff.readLine().equals("OK")) {
					// Extract id from response
					if (req.isInitRequest) {
						USER_ID = buff.readLine();

						// Save user id to preferences
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(PREFERENCES_USER, USER_ID);
						// Saving the id means later launches skip askNewID.
						editor.commit();
					}
				} else {
					throw new Exception("Wrong answer from server!");
				}
				// Check if user id is set
				if (USER_ID == null) {
					throw new Exception("ID could not be determined!");
				}
			} else {
				throw new Exception("Server answered with code " + responseCode);
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "Error sending request: " + urlStr, e);
			success = false;
		} finally {
			if (con != null) {
				// Runs on every path, including failures.
				con.disconnect();
			}
		}
		return success;
	}

	/**
	 * Queue a request asking the server for a new user id
	 */
	private static void askNewID() {
		StatsRequest req = new StatsRequest();
		req.isInitRequest = true;
		req.addAttribute("op", "new");
		queueRequest(req);
	}

	public static void notifyCompletedLevel(String group, int levelID) {
		StatsRequest req = new StatsRequest();
		req.addAttribute("op", "completed");
		req.addAttribute("gp", group);
		req.addAttribute("lv", "" + levelID);
		queueRequest(req);
	}

	public static void notifyGameLaunched() {
		StatsRequest req = new StatsRequest();
		req.addAttribute("op", "launch");
		req.addAttribute("lg", Stats.getLanguage());
		req.addAttribute("os", Stats.getOSVersion());
		req.addAttribute("pr", Stats.getGameVersion());
		queueRequest(req);
	}

	private static class RequestThread extends Thread {
		@Override
		public void run() {
			// Process requests
			boolean jobDone = false;
			while (!jobDone) {
				// Get a new request to process
				StatsRequest req = getNextRequest();
				// The check is repeated under the lock queueRequest uses. Either this sees the new
				// request, or queueRequest sees idle and starts a new worker, so no request is
				// left queued without a worker.
				if (req == null) {
					// Queue might be empty. Stop the process?
					synchronized (requestQueue) {
						// We will check again the queue safely.
						req = getNextRequest();
						if (req == null) {
							jobDone = true;
							idle = true;
						}
					}
				}
				if (jobDone) {
					break;
				}
				// The request just taken is dropped. idle stays false, so queueRequest starts no
				// further worker.
				if (!enable) {
					break;
				}

				// Try to send request
				boolean success = sendRequest(req);
				if (!success) {
					sskkAndroidLog.wLog(TAG, "Request failed: " + req.getURLString());
				}

				// Failover
				if (USER_ID == null) {
					sskkAndroidLog
					        .eLog(TAG,
					                "Init request didn't succeed, "
					                        + "stop monitoring the session...");

					enable = false;
					break;
				}
			}

		}
	}

}
