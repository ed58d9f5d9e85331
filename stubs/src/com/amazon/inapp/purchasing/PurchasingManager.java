/*
 * Stand-in for the Amazon in-app purchasing store, which can't be had here.
 * Every purchase request is answered as unpaid: it gets a request id and nothing is ever credited.
 */
package com.amazon.inapp.purchasing;

import android.util.Log;

public final class PurchasingManager {
	private static int requests;

	public static synchronized String initiatePurchaseRequest(String sku) {
		String requestId = String.valueOf(++requests);
		Log.i("PurchasingManager", "request " + requestId + " for " + sku + ": not paid");
		return requestId;
	}
}
