/*
 * Holds the name/value pairs of one stats GET request and formats them as a query string;
 * StatsSSKK leaves the id parameter off requests marked isInitRequest.
 */
package sskk.pixelrain.stat;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class StatsRequest {

	private ArrayList<NameValuePair> params;
	public boolean isInitRequest;

	public StatsRequest() {
		isInitRequest = false;
		params = new ArrayList<NameValuePair>();
	}

	public void addAttribute(String attributeName, String value) {
		params.add(new BasicNameValuePair(attributeName, value));
	}

	/**
	 * Build the URL-encoded query string of the request
	 * 
	 * @return the request's parameters
	 */
	public String getURLString() {
		// Pairs keep insertion order and are joined with "&", for example
		// "op=completed&gp=easy&lv=3".
		return URLEncodedUtils.format(params, "utf-8");
	}
}
