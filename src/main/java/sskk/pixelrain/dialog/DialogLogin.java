/*
 * Runs the login screen, whose fields are prefilled from the stored Login credentials. The login
 * button copies the typed name and password back into Login and starts Login.doLogin with a
 * progress dialog. The create button sends an asynchronous availability check for a new user name,
 * and LoginAvailableCallback handles the answer. On success it records the name in DialogPwdEmail,
 * hides this dialog and opens the password and email dialog; on failure it shows a toast chosen by
 * the response code.
 */
package sskk.pixelrain.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import sskk.pixelrain.network.OnlineManager;

public class DialogLogin extends AbstractDialogCreator {
	/**
	 * Each instance carries the progress dialog and the requested name for one availability
	 * request, and checkIfAvailable fills both before sending it.
	 */
	public class LoginAvailableCallback implements Server.RequestCallback {
		ProgressDialog dialog = null;
		String login = "";

		public void hideDialog() {
			if (dialog != null) {
				// The dismissal is posted to the UI thread, because Android views may only be
				// changed on that thread.
				PixelRainActivity.staticThis.runOnUiThread(new Runnable() {

					public void run() {
						dialog.dismiss();
					}
				});
			}
		}

		public void onComplete(Response response) {
			hideDialog();
			// The name is stored before DialogPwdEmail is created, because its createDialog puts
			// that name into its title.
			DialogPwdEmail.setLogin(login);

			PixelRainActivity.staticThis.runOnUiThread(new Runnable() {

				public void run() {
					DialogLogin.this.hide();
					AbstractDialogCreator dialogPassword = new DialogPwdEmail(PixelRainActivity.staticThis).createDialog();
					dialogPassword.showDialog();

				}
			});
		}

		public void onFail(Response response) {
			hideDialog();

			// Only codes 409, 400 and -1 produce a toast; any other failure code just closes the
			// progress dialog.
			switch (response.getCode()) {
			case 409:
				PixelRainActivity.toastIndependantFromThread(R.string.toast_UserNameTake, Toast.LENGTH_SHORT);
				break;
			case 400:
				PixelRainActivity.toastIndependantFromThread(R.string.toast_login_unacceptable, Toast.LENGTH_SHORT);
				break;
			case -1:
				PixelRainActivity.toastIndependantFromThread(R.string.toast_network_error, Toast.LENGTH_SHORT);
				break;
			}

		}
	}

	public boolean available = true;

	public DialogLogin(Context c) {
		super(c);
	}

	public AbstractDialogCreator createDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.logindialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		EditText view = (EditText) dialog.findViewById(R.id.LoginEdit);
		if (view != null) {
			view.setText(Login.login);
		}
		view = (EditText) dialog.findViewById(R.id.PasswordEdit);
		if (view != null) {
			view.setText(Login.password);
		}

		Button button = (Button) dialog.findViewById(R.id.CancelLogin);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}

		button = (Button) dialog.findViewById(R.id.CreateButton);

		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				EditText editText = (EditText) dialog.findViewById(R.id.createEdit);
				if (editText != null) {
					String s = editText.getText().toString();
					// An empty name sends no request.
					if (s.length() > 0) {
						checkIfAvailable(s);
					}
				}
			}
		});

		button = (Button) dialog.findViewById(R.id.LoginButton);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					EditText view = (EditText) dialog.findViewById(R.id.LoginEdit);
					String name = "";
					if (view != null) {
						name = view.getText().toString();
					}
					view = (EditText) dialog.findViewById(R.id.PasswordEdit);
					String pass = "";
					if (view != null) {
						pass = view.getText().toString();
					}
					// This dialog is closed before the credentials are stored and the login
					// starts, so only the progress dialog stays on screen.
					dialog.dismiss();
					Login.login = name;
					Login.password = pass;
					Login.doLogin(ProgressDialog.show(PixelRainActivity.staticThis, "", context.getString(R.string.dialog_login_loggingin), true));
				}
			});
		}

		return this;
	}

	/**
	 * Shows a progress dialog, attaches a new LoginAvailableCallback that holds it and the name,
	 * then sends the request without waiting. The callback later closes the progress dialog.
	 */
	public void checkIfAvailable(String s) {
		Request req = CreateAccount.getLoginAvailableRequest(s);
		LoginAvailableCallback callback = new LoginAvailableCallback();
		callback.dialog = ProgressDialog.show(PixelRainActivity.staticThis, "",
				PixelRainActivity.staticThis.getResources().getString(R.string.toast_availibiltyProgressMessage), true);
		callback.login = s;
		req.callback = callback;
		OnlineManager.server.reqAsync(req);
	}

	public void available(boolean b) {
		available = b;
	}

}
