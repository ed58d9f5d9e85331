/*
 * Stand-in for the Android Market in-app billing service, which can't be had here.
 * It answers every purchase as unpaid.
 */
package com.android.vending.billing;

import android.util.Log;

public final class MarketBilling {
	/** Asks the store for a purchase; true when it is paid. */
	public static boolean requestPurchase(String productId) {
		Log.i("MarketBilling", productId + ": not paid");
		return false;
	}
}
