/*
 * Base for the game's dialog wrappers: a subclass builds its Dialog in createDialog and returns
 * the wrapper, so callers can chain showDialog, and hide dismisses it. The dialog field stays null
 * until createDialog runs, so calling showDialog or hide earlier throws NullPointerException.
 */
package sskk.pixelrain.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;

/**
 * Abstract class implements basic functions for all dialogs
 */
public abstract class AbstractDialogCreator {
	protected Dialog dialog = null;
	protected Context context = null;
	private static final int HANDLER_DISMISS_PROGRESSDIALOG = 0;
	private static final int HANDLER_SHOW_PROGRESSDIALOG = 1;
	private ProgressDialog progressDialog = null;

	private Handler dismissProgressDialoghandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message code other than the show code counts as a dismiss request, and the
			// dismiss is skipped when no progress dialog is showing.
			if (msg.what == HANDLER_SHOW_PROGRESSDIALOG) {
				progressDialog = ProgressDialog.show(PixelRainActivity.staticThis, "", PixelRainActivity.staticThis.getString(R.string.progressdialog_loading));
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

	};

	public AbstractDialogCreator(Context c) {
		context = c;
	}

	public abstract AbstractDialogCreator createDialog();

	/**
	 * Display the dialog related to this class
	 */
	public void showDialog() {
		dialog.show();
	}

	/**
	 * Hide the dialog related to this class
	 */
	public void hide() {
		dialog.dismiss();
	}


}
