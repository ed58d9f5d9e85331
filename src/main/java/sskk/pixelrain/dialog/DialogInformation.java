/*
 * Builds the fullscreen, untitled, cancelable About dialog. It reads the installed app's version
 * name from the package manager and puts it into the version text. The OK button dismisses the
 * dialog, and links in the like-us text become clickable.
 */
package sskk.pixelrain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;

/**
 * "About" dialog
 */
public class DialogInformation extends AbstractDialogCreator {

	public DialogInformation(Context c) {
		super(c);
	}

	public AbstractDialogCreator createDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.informationdialog);
		dialog.setCancelable(true);

		// The package lookup uses the static main activity rather than the context passed to the
		// constructor.
		Context c = PixelRainActivity.staticThis;
		String version = "";
		try {
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_META_DATA);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			sskkAndroidLog.eLog("sskk.pixelrain.framework", "No package found", e);
		}

		TextView textVersion = (TextView) dialog.findViewById(R.id.textversion);
		// Every occurrence of ZZZ in the localized version string is replaced with the version
		// name.
		textVersion.setText(c.getString(R.string.layout_info_version).replaceAll("ZZZ", version));

		Button buttonOk = (Button) dialog.findViewById(R.id.BtnInfoOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView textLikeUs = (TextView) dialog.findViewById(R.id.TextViewLikeUs);
		// Without LinkMovementMethod, links in this text view would render but not respond to
		// taps.
		textLikeUs.setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}

}
