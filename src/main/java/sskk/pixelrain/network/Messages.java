/*
 * Shows the game's informational pop-ups. Each display method loads a title and a body from string
 * resources through PixelRainActivity.staticThis, fills placeholders such as ZZZ or YYY, and
 * passes the text to displayInfoMessage. That method posts to the UI thread and builds an
 * AlertDialog around a centred TextView with clickable links. Because the dialog work is queued
 * with runOnUiThread, any thread may call these methods, but staticThis must be non-null when they
 * do.
 */
package sskk.pixelrain.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.dialog.AbstractDialogCreator;
import sskk.pixelrain.dialog.DialogLogin;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;

/**
 * Display online information as messages.
 * 
 * Each function corresponds to a different message.
 * 
 *
 */
public class Messages
{
	public static void displayNetworkErrorMessage()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_networkerror_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_networkerror);
		
		displayInfoMessage(title, rawMessage);
	}
	
	public static void displayMustUpdateMessage()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_mustupdate_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_mustupdate);
		
		displayInfoMessage(title, rawMessage);
	}
	
	public static void displayDraftSubmitted()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_draftsubmitted_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_draftsubmitted);
		
		displayInfoMessage(title, rawMessage);
	}
	
	public static void displayDraftNotFound()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_draftnotfound_title);
		// Every ZZZ in the resource text is replaced with the editor URL. replaceAll reads ZZZ as
		// a pattern, so every occurrence is replaced, not just the first.
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_draftnotfound).replaceAll("ZZZ", OnlineManager.EDITOR_URL);
		
		displayInfoMessage(title, rawMessage);
	}
	
	public static void displayNoMoreLevel()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_nomorelevel_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_nomorelevel).replaceAll("ZZZ", OnlineManager.EDITOR_URL);
		
		displayInfoMessage(title, rawMessage);
	}
	
	/**
	 * The easy and hard variants share one title resource and differ only in their body text.
	 */
	public static void displayNoMoreEasyLevel()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_nomorelevelfilter_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_nomorelevelfiltereasy).replaceAll("ZZZ", OnlineManager.EDITOR_URL);
		
		displayInfoMessage(title, rawMessage);
	}
	
	public static void displayNoMoreHardLevel()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_nomorelevelfilter_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_nomorelevelfilterhard).replaceAll("ZZZ", OnlineManager.EDITOR_URL);
		
		displayInfoMessage(title, rawMessage);
	}
	
	public static void displayNeedToLoginForDraft()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_needtologinfordraft_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_needtologinfordraft).replaceAll("ZZZ", OnlineManager.EDITOR_URL);
		
		
		// Tapping OK opens the login dialog so the user can sign in. Dialog button listeners run
		// on the UI thread, so the new dialog can be built directly here.
		DialogInterface.OnClickListener okAction = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			AbstractDialogCreator dialogLogin = new DialogLogin(PixelRainActivity.staticThis).createDialog();
			dialogLogin.showDialog();
		}
	};
		
		// Passing null as the icon leaves this dialog without one.
		displayInfoMessage(title, rawMessage, okAction, null);
	}

	public static void displayGotExtraCredits(int nbCredits, int total)
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_gotextracredits_title);
		// YYY becomes the credits just earned and ZZZ the new total. With nbCredits 5 and total
		// 20, every YYY reads 5 and every ZZZ reads 20.
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_gotextracredits)
									.replaceAll("YYY", ""+nbCredits).replaceAll("ZZZ", ""+total);
		
		// The coin drawable is shown as the dialog icon.
		displayInfoMessage(title, rawMessage, null, R.drawable.coin);
	}
	
	public static void displayGotPremiumMode()
	{
		String title = PixelRainActivity.staticThis.getString(R.string.message_gotpremiumversion_title);
		String rawMessage = PixelRainActivity.staticThis.getString(R.string.message_gotpremiumversion);
		
		displayInfoMessage(title, rawMessage, null, R.drawable.star64);
	}
	
	////////////////////////////////////
	// Generic info message functions
	////////////////////////////////////
	
	public static void displayInfoMessage(String title, String rawMessage)
	{
		// Shorthand for a plain dialog with no OK action and no icon, so OK only closes it.
		displayInfoMessage(title, rawMessage, null, null);
	}
	
	/**
	 * iconId is an Integer so that null can mean no icon. okAction may also be null, and the
	 * positive button then just closes the dialog. rawMessage is a CharSequence, so styled text is
	 * accepted as well as plain strings.
	 */
	public static void displayInfoMessage(final String title, final CharSequence rawMessage, 
										final DialogInterface.OnClickListener okAction, final Integer iconId)
	{
		// All view and dialog creation is posted to the UI thread, because Android views must be
		// built and shown there. The method therefore returns before the dialog appears.
		PixelRainActivity.staticThis.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Context c = PixelRainActivity.staticThis;
				SpannableString message = new SpannableString(rawMessage);
				// Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in
				// the text into clickable spans. This is what makes a substituted editor URL
				// tappable.
				Linkify.addLinks(message, Linkify.ALL);

				TextView msgView = new TextView(c);
				msgView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Fixes the text colour to the default colour of the view's own colour list.
				msgView.setTextColor(msgView.getTextColors().getDefaultColor());
				msgView.setText(message);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(c)
									.setTitle(title)
									.setView(msgView)
									.setPositiveButton(android.R.string.ok, okAction);
				
				if (iconId != null)
					builder.setIcon(iconId);

				AlertDialog dialog = builder.create();
				// Both a tap outside the dialog and the back key close it.
				dialog.setCanceledOnTouchOutside(true);			
				dialog.setCancelable(true);
				
				try
				{
					// show() throws BadTokenException when the activity's window is no longer
					// valid, for example after the activity has finished. The message is then
					// dropped and only logged.
					dialog.show();
				}
				catch (WindowManager.BadTokenException e)
				{
					sskkAndroidLog.eLog("BadTokenException");
				}
				// Without LinkMovementMethod, the linkified spans would still display but would
				// not respond to taps.
				msgView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		});
	}
}
