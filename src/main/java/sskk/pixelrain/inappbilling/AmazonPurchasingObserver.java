package sskk.pixelrain.inappbilling;

/**
 * State of the Amazon in-app purchasing store.
 */
public class AmazonPurchasingObserver {
	/** True once the Amazon store says it is available; nothing here registers with it, so it stays false. */
	public static boolean amazonInappAvailable = false;
}
