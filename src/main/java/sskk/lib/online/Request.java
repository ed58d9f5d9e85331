/*
 * Mutable description of a single call: method (GET unless given), path relative to the server
 * root, string parameters, an optional callback and an extra object slot. addParameter returns
 * this so calls can be chained.
 */
package sskk.lib.online;

import android.os.Bundle;

/**
 * Represent a request to send to the server
 * 
 */
public class Request {
	public String method = "GET";
	public String path = "/";
	public Bundle parameters = new Bundle();
	public Object objectHelper;
	public Server.RequestCallback callback =  null;
	
	public Request( String path ) {
		this.path = path;
	}

	public Request( String path, String method ) {
		this.method = method;
		this.path = path;
	}
	
	public Request addParameter( String key, String value ) {
		this.parameters.putString(key, value);
		return this;
	}
	
}
