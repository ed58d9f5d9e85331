/*
 * Holds one shared ProgressDialog, created when this class is first used from the activity's
 * static instance, which callers show with an optional title and message and later dismiss.
 */
package sskk.pixelrain.dialog;

import android.app.ProgressDialog;

import sskk.pixelrain.framework.PixelRainActivity;

/**
 * Class managing global ProgressDialog.
 */
public class GlobalDialog {
	
	/**
	 * This initializer runs on the first use of the class, so PixelRainActivity.staticThis must
	 * already be set by then.
	 */
	private static ProgressDialog dialog = new ProgressDialog(PixelRainActivity.staticThis);
	
	public static void showWaiting(){
		dialog.setMessage(" ");
		dialog.show();
	}
	
	public static void dimissProgress(){
		dialog.dismiss();
	}
	
	public static void showWaiting(String title,String message){
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
	}
	
}
