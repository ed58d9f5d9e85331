/*
 * Asks for confirmation before publishing the current draft level, showing the level's title and
 * description, and Cancel closes the dialog. Confirm sends the publish request asynchronously with
 * a DraftViewGL.DraftPublishCallback that holds a progress dialog, then dismisses the confirmation
 * dialog.
 */
package sskk.pixelrain.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import sskk.lib.online.Request;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.network.DraftLevel;
import sskk.pixelrain.network.OnlineLevelInformation;
import sskk.pixelrain.network.OnlineManager;
import sskk.pixelrain.opengl.views.game.DraftViewGL;
import sskk.pixelrain.opengl.views.game.GameView;

/**
 * Dialog displayed when publishing. Asks for further confirmation
 * 
 */
public class DialogPublish extends AbstractDialogCreator {
	/**
	 * Static, so the title read by the latest createDialog call is shared by all instances.
	 */
	static String levelTitle;

	public DialogPublish(Context c) {
		super(c);
	}

	public AbstractDialogCreator createDialog() {
		dialog = new Dialog(context);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.publishconfirmationlayout);
		dialog.setTitle(R.string.dialog_publish_title);

		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The current level must be an OnlineLevelInformation; any other type makes this cast
		// throw ClassCastException.
		OnlineLevelInformation currentLevel = (OnlineLevelInformation) GameView.getCurrentLevel();
		// A missing title is shown as an empty string after the label text.
		levelTitle = currentLevel.getTitle() != null ? currentLevel.getTitle() : "";


		TextView textTitle = (TextView) dialog.findViewById(R.id.TitleText);
		textTitle.setText(context.getString(R.string.dialog_publish_texttitle) + levelTitle);

		TextView textDescription = (TextView) dialog.findViewById(R.id.DescriptionText);
		textDescription.setText(context.getString(R.string.dialog_publish_textdescription) + currentLevel.getDescription());


		Button buttonCancel = (Button) dialog.findViewById(R.id.CancelPublish);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Button buttonConfirm = (Button) dialog.findViewById(R.id.ConfirmPublish);
		buttonConfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Request req = DraftLevel.getPublishDraftRequest();
				DraftViewGL.DraftPublishCallback callback = new DraftViewGL.DraftPublishCallback();
				// The progress dialog is stored in the callback rather than closed here.
				callback.setDialog(ProgressDialog.show(PixelRainActivity.staticThis, "",
						PixelRainActivity.staticThis.getResources().getString(R.string.toast_publishProgressMessage), true));
				req.callback = callback;
				OnlineManager.server.reqAsync(req);
				// The confirmation dialog closes as soon as the request is sent, while the
				// progress dialog stays up.
				dialog.dismiss();
			}
		});
		return this;
	}
}
