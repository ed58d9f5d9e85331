package sskk.lib.online;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

/**
 * Sends requests to an http server.
 * Set useFIFOQueue to false to use one thread per request, or to true if you want a queue.
 * 
 */
public class Server {
	public static final String TAG = "Server";
	private String serverRootURL;
	public boolean useFIFOQueue = true;
	/**
	 * Starts as "" rather than null so the equals() check in reqSync can run before any cookie
	 * arrives.
	 */
	private String sessionCookie = "";
	private boolean queueIdle = true;
	private ArrayList<Request> requestQueue = new ArrayList<Request>();
	
	
	public Server ( String rootURL ) {
		serverRootURL = rootURL;
		// Disable keep-alive on older platforms
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.GINGERBREAD) {
			System.setProperty("http.keepAlive", "false");
		}
	}
	
	/**
	 * Makes an Asynchronous request to the server, backed up by FIFO queue if useFIFOQueue is enable.
	 * 
	 * @param request Request
	 */
	public void reqAsync( final Request request ) {
		if (useFIFOQueue) {
			queueRequest(request);
		} else {
			// In thread-per-request mode there is no ordering between requests.
			new Thread() {
				@Override
				public void run() {
					Server.this.reqSync(request);
				}
			}.start();
		}
	}
	
	/**
	 * Make a synchronous request. Need a thread running.
	 * 
	 * @param request
	 * @return Response
	 */
	public Response reqSync( Request request ) {
		// The path is appended without a separator, so it should start with "/".
		Response response = HTTPUtil.openURL( 	request.method,
												serverRootURL + request.path,
												request.parameters,
												this.sessionCookie );
		response.setOriginalRequest(request);

		// Session support when running in FIFO, to keep session cookie
		if (useFIFOQueue) {
			String newSession = response.getSessionCookie();
			if ( newSession != null &&  ( !"".equals(newSession) ) && !this.sessionCookie.equals(newSession) ) {
				Log.d(TAG, "Received new session cookie from the server." );
				this.setSessionCookie(newSession);
			}
		}

		// Callback
		if ( request.callback != null ) {
			if ( !response.isError() ) {
				request.callback.onComplete(response);
			} else {
				request.callback.onFail(response);
			}
		}
		return response;
	}
	
	public void setSessionCookie( String value ) {
		this.sessionCookie = value;
	}
	
	/**
	 * Drains the queue, then marks the queue idle and exits.
	 */
	private class RequestThread extends Thread {
		@Override
		public void run() {
			boolean jobDone = false;
			while ( !jobDone ) {
				Request req = getNextRequest();
				if ( req == null ) {
					// Re-checking under the lock closes a gap. Otherwise a request added after the
					// first empty check, while queueIdle was still false, would get no thread.
					synchronized( requestQueue ) {
						req = getNextRequest();
						if ( req == null ) {
							jobDone = true;
							// No more job, say that this thread is idle.
							queueIdle = true;
						}
					}
				}
				if ( jobDone ) {
					break;
				} else {
					reqSync(req);
				}
			}
		}
	}
	
	/**
	 * Ask the server to execute a request, in a queue mode.
	 * 
	 * @param req Request
	 */
	private void queueRequest ( Request req ) {
		synchronized( requestQueue ) {
			// Appends at the end; getNextRequest takes from index 0, giving FIFO order.
			this.requestQueue.add( requestQueue.size(), req );
			// call thread
			if ( queueIdle ) {
				queueIdle = false;
				RequestThread thread = new RequestThread();
				thread.setName("PixelRain Online Thread");
				thread.start();
			}
		}
	}
	
	private Request getNextRequest () {
		synchronized( requestQueue ) {
			if (requestQueue.isEmpty()) {
				return null;
			} else {
				Request tmpRequest = requestQueue.get(0);
				this.requestQueue.remove(0);
				return tmpRequest;
			}
		}
	}
	

	////////////////////////////////
	//		Callback Interface		//
	////////////////////////////////
	public interface RequestCallback {
		public void onComplete( final Response response ); 
		public void onFail( final Response response ); 
	}
	
}
