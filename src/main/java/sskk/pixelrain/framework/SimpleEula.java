/*
 * Shows a full-screen dialog with license text and two buttons, records the user's answer, and
 * reports open, agree and refuse events to Stats. Agreeing stores true under EULA_KEY in the
 * default shared preferences and closes only the dialog. Refusing, cancelling, or a click from any
 * other view finishes the activity passed to the constructor. The buttons and the cancel listener
 * are attached in onCreate, so clicks are only handled once the dialog has been shown.
 */
package sskk.pixelrain.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import sskk.pixelrain.stat.Stats;

/**
 * Simple EULA (End User License Agreement) dialog.
 */
public class SimpleEula extends Dialog implements android.view.View.OnClickListener {

    /**
     * Preference key that is set to true on agreement; it is public and non-final, so other code
     * can read or reassign it.
     */
    public static String EULA_KEY = "eula_20140707";

    /**
     * Host activity, used to finish it on refusal and to look up preferences and the license
     * string.
     */
    private Activity mActivity;
    private TextView textViewEula;

    private Button btnYes;
    private Button btnNo;



    public SimpleEula(Activity context) {
        super(context);
        mActivity = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.eula_dialog);
        // Set after the content view so the window fills the screen instead of wrapping its
        // layout.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        btnYes = (Button)findViewById(R.id.btn_yes);
        btnNo = (Button)findViewById(R.id.btn_no);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        // The back key or an outside touch cancels the dialog, which is handled as a refusal, the
        // same as the No button.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Stats.notifyEulaRefuse();
                mActivity.finish();
            }
        });

        textViewEula = (TextView)findViewById(R.id.txt_eula);
        String message = mActivity.getString(R.string.eula_content);
        // The string resource holds HTML markup, which is rendered as styled text rather than
        // shown as raw tags.
        textViewEula.setText(Html.fromHtml(message));

        Stats.notifyEulaOpen();
    }

    @Override
    public void onClick(View v) {


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);

        switch(v.getId())
        {
            case R.id.btn_yes:
                Stats.notifyEulaAgree();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(EULA_KEY, true);
                // commit writes synchronously, so the flag is saved before the dialog is
                // dismissed.
                editor.commit();

                dismiss();
                break;
            case R.id.btn_no:
                Stats.notifyEulaRefuse();
                // Close the activity as they have declined
                // the EULA
                mActivity.finish();
                break;
            default:
                // Act as if "No" was clicked
                Stats.notifyEulaRefuse();
                mActivity.finish();
                break;
        }
    }
}
