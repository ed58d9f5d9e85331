/*
 * Completes account creation for a name already chosen in the login dialog, and setLogin must be
 * called before createDialog. The static login goes into the title, and the submit button checks
 * the two password fields, reads the email and sends a create-account request asynchronously.
 * AccountRegistrationCallback handles the answer. On success it stores and saves the credentials
 * in Login, logs in with the same progress dialog and shows an info message; on failure it closes
 * the progress dialog and shows a toast chosen by the response code.
 */
package sskk.pixelrain.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.lib.online.Server;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.network.CreateAccount;
import sskk.pixelrain.network.Login;
import sskk.pixelrain.network.Messages;
import sskk.pixelrain.network.OnlineManager;

public class DialogPwdEmail extends AbstractDialogCreator {
	/**
	 * Static, so it is shared by every instance and keeps the last name passed to setLogin.
	 */
	private static String login = null;

	public DialogPwdEmail(Context c) {
		super(c);
	}

	public static void setLogin(String loginString) {
		login = loginString;
	}

	public class AccountRegistrationCallback implements Server.RequestCallback {
		ProgressDialog dialog = null;
		String login;
		String password;

		public void hideDialog() {
			if (dialog != null) {
				PixelRainActivity.staticThis.runOnUiThread(new Runnable() {

					public void run() {
						dialog.dismiss();
					}
				});
			}
		}

		public void onComplete(Response response) {
			// Only the hiding of this dialog is posted to the UI thread; the Login updates below
			// run on the calling thread.
			PixelRainActivity.staticThis.runOnUiThread(new Runnable() {

				public void run() {
					DialogPwdEmail.this.hide();
				}
			});
			Login.login = login;
			Login.password = password;
			Login.setCorrectCredentials(true);
			Login.saveCredentials();

			// The progress dialog is not dismissed here but handed on to Login.doLogin.
			Login.doLogin(dialog);
			Messages.displayInfoMessage(context.getString(R.string.dialog_pwdemail_createdwarning_title), context.getString(R.string.dialog_pwdemail_createdwarning));
		}

		public void onFail(Response response) {
			hideDialog();
			// Codes other than 409, 400 and -1 show no toast after the progress dialog closes.
			switch (response.getCode()) {
			case 409:
				PixelRainActivity.toastIndependantFromThread(R.string.toast_UserNameTake, Toast.LENGTH_SHORT);
				break;
			case 400:
				PixelRainActivity.toastIndependantFromThread(R.string.toast_password_email_unacceptable, Toast.LENGTH_SHORT);
				break;
			case -1:
				PixelRainActivity.toastIndependantFromThread(R.string.toast_network_error, Toast.LENGTH_SHORT);
				break;
			}
		}
	}

	public AbstractDialogCreator createDialog() {
		dialog = new Dialog(context);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.pwdemaildialog);
		// login must be non-null; a null replacement makes replace throw NullPointerException.
		dialog.setTitle(context.getString(R.string.dialog_pwdemail_title_beginning).replace("ZZZ", login));
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		Button button = (Button) dialog.findViewById(R.id.Button01);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String password = "";
				String passwordConf = "";

				EditText edit = (EditText) dialog.findViewById(R.id.PasswordEdit);
				if (edit != null) {
					password = edit.getText().toString();
				}
				edit = (EditText) dialog.findViewById(R.id.PasswordConfEdit);
				if (edit != null) {
					passwordConf = edit.getText().toString();
				}

				// Matching is checked before length. For example, abcd and abce show the mismatch
				// toast, while abc typed twice passes the match and then fails the four-character
				// minimum.
				if (!password.equals(passwordConf)) {
					PixelRainActivity.toastIndependantFromThread(R.string.toast_registration_passwords_not_matching, Toast.LENGTH_SHORT);
					return;
				} else if (password.length() < 4) {
					PixelRainActivity.toastIndependantFromThread(R.string.toast_registration_password_too_short, Toast.LENGTH_SHORT);
					return;
				}
				String email = "";
				edit = (EditText) dialog.findViewById(R.id.EmailEdit);
				if (edit != null) {
					email = edit.getText().toString();
				}
				Request req = CreateAccount.getCreateAccountRequest(login, password, email);
				AccountRegistrationCallback callback = new AccountRegistrationCallback();
				callback.dialog = ProgressDialog.show(PixelRainActivity.staticThis, "",
						PixelRainActivity.staticThis.getResources().getString(R.string.toast_pwdProgressMessage), true);
				// The name and password are copied into the callback so that the success handler
				// stores exactly what was sent.
				callback.login = login;
				callback.password = password;

				req.callback = callback;
				OnlineManager.server.reqAsync(req);
			}
		});
		return this;
	}

	public void registerCallback() {
		dialog.dismiss();
	}

}
