package sskk.lib.online;

import android.util.Log;

/**
 * Represent a Response from the server
 * 
 */
public class Response {
	public static final String TAG = "Response";

	// Original Request
	private Request originalRequest;
	
	// Response parts
	private Exception exception = null;
	/**
	 * Stays -1 when the connection fails before a status code is read.
	 */
	public int code = -1;
	private byte[] body = null;
	private String bodyString = null;
	private String bodyStringCharset = null;
	private String serverCharset = null;

	// Responses could asks for a session. Let's give to its caller.
	private String sessionCookie;
	
	/**
	 * Get Body as a string, if it's valid. Just tries to assume UTF-8 as a charset.
	 * 
	 * @return
	 */
	public String getBodyString() {
		String charset = serverCharset;
		
		// Force UTF-8 as default
		if ( charset == null || charset.equals("") ) {
			charset = "utf-8";
		}
		return getBodyString( charset );
	}
	
	/**
	 * Get Body as a string, if it's valid.
	 * 
	 * @param charset The charset to read the body. 
	 * @return
	 */
	public String getBodyString(String charset) {
		// The decoded string is cached for the charset it was decoded with.
		if ( bodyString != null && charset.equals(bodyStringCharset) ) {
			return bodyString;
		} else {
			bodyStringCharset = charset;
			try {
				// A null body (after a failure) or an unknown charset throws here and falls
				// through to "".
				bodyString = new String( getBody(), charset );
			} catch (Exception e) {
				Log.e(TAG, "Cannot parse BODY as a string!", e);
				// The empty result is cached too, so decoding is not retried for this charset.
				bodyString = "";
			}
			return bodyString;
		}
	}

	/**
	 * Is a response an error from the server? Regarding the code and the exception launched.
	 * @return boolean
	 */
	public boolean isError() {
		// Only 200 and 202 are success. For example, 201 and 204 count as errors.
		return exception != null ||
		// Accepted: 200 = OK, 202 = Accepted
		( code != 200 && code != 202 );
	}

	/**
	 * toString
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( "[Code " + code + "] " );
		if ( exception != null ) {
			builder.append( "[Exception " +  exception.getMessage() + "] " );
		} else {
			builder.append( "[Charset " +  serverCharset + "] " );
			builder.append( "[Session " +  sessionCookie+ "] " );
			// This decodes and caches the body as UTF-8 when no server charset is set.
			builder.append( "[Body " + this.getBodyString() + "] " );
		}
		return builder.toString();
	}

	// Simple getters / setters //
	
	public Exception getException() {
		return this.exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public byte[] getBody() {
		return this.body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
	
	public String getServerCharset() {
		return this.serverCharset;
	}

	public void setServerCharset(String serverCharset) {
		this.serverCharset = serverCharset;
	}

	public String getSessionCookie() {
		return sessionCookie;
	}

	public void setSessionCookie(String sessionCookie) {
		this.sessionCookie = sessionCookie;
	}

	public Request getOriginalRequest() {
		return originalRequest;
	}

	public void setOriginalRequest(Request originalRequest) {
		this.originalRequest = originalRequest;
	}
	
}
