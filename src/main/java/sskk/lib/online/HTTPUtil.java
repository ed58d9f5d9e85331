/*
 * Sends one HTTP GET or POST carrying form parameters from a Bundle and returns a Response holding
 * the status code, the session cookie and the body bytes. openURL turns the parameters into text
 * with bundleToURL, using that text as the query string for GET or as the request body otherwise.
 * Any exception raised while connecting, sending or reading is stored in the Response instead of
 * being thrown, so callers inspect the result rather than catching. bundleToPOSTMultiform builds
 * multipart-style text for String values and is not called by openURL.
 */
package sskk.lib.online;

import android.os.Bundle;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HTTPUtil {
	// Debug
	private static final String TAG = "HTTPUtil";
	/**
	 * When true, openURL logs the method, the URL, the status code, any error and the final
	 * Response.
	 */
	public static boolean debug = false;

	// Connection
	public static int CONNECTION_TIMEOUT_MS = 7000;
	
	// POST
	private static String postDelimitor = "3hFj8z7S0mEr4nd0M5rINg4s3Par4ToRzzzz6HT1Wa";
	/**
	 * CRLF, used in bundleToPOSTMultiform to separate a part's header, the blank line and the
	 * value.
	 */
	private static String newLine = "\r\n";
	

	/**
	 * Makes a request to the server
	 * 
	 * @param method String "GET" or "POST"
	 * @param path String
	 * @param params Bundle
	 * @param sessionCookie String
	 * @return Response
	 */
	public static Response openURL(String method, String path, Bundle params, String sessionCookie) {
		// Created before the try so a Response is returned even on failure; the code then stays at
		// its default unless the status was already read.
		Response result = new Response();
		if (debug) Log.d(TAG, "Connection " + method + " " + path);
		try {
			boolean isGETMethod = "GET".equals(method);
			String url = path;
			if ( method.equals("GET") ) {
				url += "?" + bundleToURL(params);
			}
			
			if (debug) Log.d(TAG, "Request to " + url);
			
			// Create connection
			HttpURLConnection conn = (HttpURLConnection) new URL( url ).openConnection();
			conn.setConnectTimeout( HTTPUtil.CONNECTION_TIMEOUT_MS );
			
			// Session support
			if ( sessionCookie != null && !sessionCookie.equals("") ) {
				conn.setRequestProperty("Cookie", sessionCookie);
			}
			
			// Set up connection
			if ( isGETMethod ) {
				conn.setRequestMethod("GET");
			}

			// Prepare parameters for POST if any
			if (!isGETMethod) {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	            conn.setDoOutput(true);
	            conn.setDoInput(true);
	            
	            // Send body as x-www-form-urlencoded
	            String bodyString = HTTPUtil.bundleToURL(params);
	            // Request properties must be set before getOutputStream, because getOutputStream
	            // opens the connection.
	            conn.setRequestProperty("Content-Length", "" + bodyString.length() );
	            OutputStream os = new BufferedOutputStream( conn.getOutputStream(), 1024 );
	            os.write(bodyString.getBytes());
	            os.flush();
	            os.close();
			}
			
			// Read response's code
			int code = conn.getResponseCode();
			result.setCode(code);
			if (debug) Log.d(TAG, "Code " + code);

			// Read Session
			String cookie = conn.getHeaderField("Set-Cookie");
			if ( cookie != null && !cookie.equals("") ) {
				// Keeps only the name=value part of the first Set-Cookie header, so "sid=abc;
				// Path=/" becomes "sid=abc". If there is no ";" or it is at index 0, the whole
				// value is kept.
				int endIndex = cookie.indexOf(";");
				if ( endIndex > 0 ) {
					cookie = cookie.substring(0, endIndex);
				}
				result.setSessionCookie( cookie );
			}

			// Read Body
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bodyDump = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the stream in 1024-byte chunks until read returns -1.
			while (true) {
				int len = in.read(buf, 0, buf.length);
				if (len == -1) {
					break;
				}
				bodyDump.write(buf, 0, len);
			}
			in.close();
			conn.disconnect();
			result.setBody( bodyDump.toByteArray() );
			
		} catch (final Exception exception) {
			result.setException(exception);
			if (debug) Log.d(TAG, "Error", exception);
		}
		if (debug) Log.d(TAG, result.toString());
		return result;
	}
	

	/**
	 * Translates a Bundle of parameter to URL-params
	 * 
	 * @param params Bundle
	 * @return String
	 */
	public static String bundleToURL(Bundle params) {
		// A null Bundle yields "", so GET still appends "?" and POST sends an empty body.
		if ( params != null ) {
			StringBuilder result = new StringBuilder();
			boolean first = true;
			// Pairs follow the Bundle's key iteration order, and "&" goes only between pairs, as
			// in "a=1&b=2".
			for ( String key : params.keySet() ) {
				if (first)
					first = false;
				else
					result.append("&");
				result.append(URLEncoder.encode(key)).append("=").append(
						URLEncoder.encode(params.getString(key)));
			}
			return result.toString();
		} else {
			return "";
		}
	}
	
	
	/**
	 * Translates a Bundle of parameter to a POST body
	 * 
	 * @param params Bundle
	 * @return String
	 */
	public static String bundleToPOSTMultiform(Bundle params) {
		if ( params != null ) {
			StringBuilder result = new StringBuilder();
			for ( String key : params.keySet() ) {
				// Just strings for the moment
				if ( params.get( key ) instanceof String ) {
					result.append(	"Content-Disposition: form-data; name=\"")
							.append( key )
							.append("\"").append( newLine );
						result.append( newLine );
					result.append( params.getString( key ) +  newLine );
					result.append(	"--").append( postDelimitor )
						.append( newLine );
				}
			}
			if (debug) Log.d(TAG, result.toString());
			return result.toString();
		} else {
			return "";
		}
	}
}
