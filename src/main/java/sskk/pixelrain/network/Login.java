package sskk.pixelrain.network;

import android.app.ProgressDialog;
import android.widget.Toast;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.lib.online.Server;
import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.opengl.views.game.QuickStartGL;

/**
 * Manages user login information, and provide usefull helper function to log in and out.
 */
public class Login
{
	public static final String TAG = "Login";
	
	private static boolean isLoggedIn = false;	// TODO: this attribute is updated within the callback,
												// the callback should be refactored
	public static String login = "";
	public static String password = "";
	
	private static boolean correctCredentials = false;
	
	public static void init()
	{
		correctCredentials = GamePreferences.getCredentialsOk();
		login = GamePreferences.getUsername();
		password = GamePreferences.getPassword();
	}
	
	public static void saveCredentials()
	{
		GamePreferences.updateUserNameAndPassword(login, password);
		GamePreferences.setCredentialsOk(correctCredentials); // need to save as well in case correctCredentials has changed
	}
	
	// Returns true once a login request has succeeded, false after a logout or a failed login.
	public static boolean isLoggedIn()
	{
		return isLoggedIn;
	}

	public static void setLoggedIn(boolean isLoggedIn) {
		Login.isLoggedIn = isLoggedIn;
	}
	
	// Returns false if the stored login/password have been rejected by the server or the user has logged out.
	public static boolean isCorrectCredentials()
	{
		return correctCredentials;
	}
	
	public static void setCorrectCredentials(boolean correctCredentials)
	{
		Login.correctCredentials = correctCredentials;
	}
	
	/*===== Functions to get request without sending them =====*/
	
	public static Request getLoginRequest()
	{
		Request result = new Request(OnlineManager.URL_LOGIN, "POST");
		
		result.addParameter("login", login).addParameter("password", password);
				
		return result;
	}
	
	public static Request getLogoutRequest()
	{
		Request result = new Request(OnlineManager.URL_LOGIN);
		
		result.addParameter("op", "logout");
				
		return result;
	}
	
	/*===== Functions to perform a login/logout =====*/
	
	/**
	 * If internal storage contains username and password information, do the login without user interface.
	 */
	public static void silentLogin()
	{
		if (!correctCredentials)
		{
			sskkAndroidLog.eLog(TAG, "Cannot silent login with wrong credentials!");
			return;
		}
		
		Request req = getLoginRequest();
		req.callback = new LoginCallback();
		OnlineManager.server.reqAsync(req);
	}
	
	/**
	 * Display a progress dialog while attempting a login.
	 * The progress dialog should be created by the caller, so that its parent (PixelRainActivity.staticThis) is correctly set.
	 */
	public static void doLogin(final ProgressDialog dialog)
	{
		Request req = getLoginRequest();
		req.objectHelper = dialog;
		
		req.callback = new LoginCallback();
				
		OnlineManager.server.reqAsync(req);
	}

	
	/**
	 * Display a progress dialog while attempting a logout
	 * The progress dialog should be created by the caller, so that its parent (PixelRainActivity.staticThis) is correctly set.
	 */
	public static void doLogout(ProgressDialog dialog)
	{
		Request req = getLogoutRequest();
		req.objectHelper = dialog;
				
		req.callback = new LogoutCallback();
		
		OnlineManager.server.reqAsync(req);
	}
	
	/*===== This member class handles the correct callback when a login is sent =====*/
	static class LoginCallback implements Server.RequestCallback
	{
		public void hideDialog(Response response)
		{
			if (response.getOriginalRequest().objectHelper != null)
			{
				final ProgressDialog dialog = (ProgressDialog)response.getOriginalRequest().objectHelper;
				PixelRainActivity.staticThis.runOnUiThread(new Runnable()
					{
						public void run()
						{
							dialog.dismiss();
						}
					});
			}
		}
		
		public void onComplete(Response response)
		{
			hideDialog(response);
			
			setLoggedIn(true);
			setCorrectCredentials(true);
			saveCredentials();
			
			// No need to force a login again the next time the QuickStart state is entered.
			QuickStartGL.forceLoginOnStateEntry = false;
			
			if (response.getOriginalRequest().objectHelper != null)
				PixelRainActivity.toastIndependantFromThread(R.string.toast_loggedin, Toast.LENGTH_LONG);
		}
		
		public void onFail(Response response)
		{
			setLoggedIn(false);
			saveCredentials();
			
			hideDialog(response);
						
			switch (response.getCode())
			{
				case 409:	// Conflict
					setCorrectCredentials(false);
					saveCredentials();
					break;
			}
			if (response.getOriginalRequest().objectHelper != null)
			{
				PixelRainActivity.toastIndependantFromThread(R.string.toast_loggedinfailed, Toast.LENGTH_LONG);
			}
		}
	}

	
	/*===== This member class handles the correct callback when a logout is sent =====*/
	static class LogoutCallback implements Server.RequestCallback
	{
		public void hideDialog(Response response)
		{
			final ProgressDialog dialog = (ProgressDialog)response.getOriginalRequest().objectHelper;
			PixelRainActivity.staticThis.runOnUiThread(new Runnable()
				{
					public void run()
					{
						dialog.dismiss();
					}
				});
		}
		
		public void onComplete(Response response)
		{
			hideDialog(response);
			
			setLoggedIn(false);
			setCorrectCredentials(false);
			saveCredentials();
			
			PixelRainActivity.toastIndependantFromThread(R.string.toast_LoggedOut, Toast.LENGTH_LONG);
		}
		
		public void onFail(Response response) // consider any kind of error to be a success
		{
			onComplete(response);
		}
	}
}
