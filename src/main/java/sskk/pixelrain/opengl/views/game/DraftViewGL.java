/*
 * Shows the end-of-draft screen: a top label, a two-line message that depends on whether the
 * player won, and retry, reload and publish buttons. All state is static; generateDraft creates
 * the labels and buttons once, generateTextures loads their textures into OpenGL, and drawDraft
 * renders them each frame. touchEnded maps a finished touch to a button action: restarting the
 * level, opening the publish dialog, or fetching the draft again from the server. didWin sets
 * which message is shown and whether publishing is offered, and DraftPublishCallback reacts to the
 * server's answer to a publish request.
 */
package sskk.pixelrain.opengl.views.game;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL10;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.dialog.AbstractDialogCreator;
import sskk.pixelrain.dialog.DialogPublish;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.CallbackWithLogin;
import sskk.pixelrain.network.DraftLevel;
import sskk.pixelrain.network.Messages;
import sskk.pixelrain.network.OnlineManager;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButtonWithCaption;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;

/**
 * The view that will display the result of the draft and the options available
 * to the user.
 */
public class DraftViewGL {

    //
    //    DRAFT VIEW
    //

    /** the label that display who won */
    public static sskkQuadDrawableVBOText mLabel = null;

    /** the label that will be displayed when the user wins */
    public static sskkQuadDrawableVBOText mLabelLine1Won = null;
    public static sskkQuadDrawableVBOText mLabelLine2Won = null;

    /** the label that will be displayed when the user loses */
    public static sskkQuadDrawableVBOText mLabelLine1Lost = null;
    public static sskkQuadDrawableVBOText mLabelLine2Lost = null;

    /** retry button */
    private static sskkQuadDrawableVBOButton retry = null;

    /** reload button */
    private static sskkQuadDrawableVBOButton reload = null;

    /** publish button */
    private static sskkQuadDrawableVBOButton publish = null;

    /** the height in GL for ads */
    private static float adsHeightInGL = 50f;

    /** Did the player win the level */
    private static boolean won = false;

    /** This method should be called the first time the surface is built */
    public static void generateDraft() {
        generateTextureObject();
    }

    /**
     * Draws in a fixed order: top label, then either the won or lost line pair, then the buttons.
     * Any element not yet created is skipped.
     */
    public static void drawDraft(GL10 g) {
        // draw the score
        if (mLabel != null) {
            mLabel.draw(g);
        }
        // won comes from the last didWin call and is false until then, so the lost lines show by
        // default.
        if (won) {
            if (mLabelLine1Won != null) {
                mLabelLine1Won.draw(g);
            }
            if (mLabelLine2Won != null) {
                mLabelLine2Won.draw(g);
            }
        } else {
            if (mLabelLine1Lost != null) {
                mLabelLine1Lost.draw(g);
            }
            if (mLabelLine2Lost != null) {
                mLabelLine2Lost.draw(g);
            }
        }

        if (retry != null) {
            retry.draw(g);
        }
        if (reload != null) {
            reload.draw(g);
        }
        // The publish button is created and has its texture loaded like the others, but it is only
        // drawn once the player has won.
        if (publish != null && won) {
            publish.draw(g);
        }
}

    /** tells opengl while drawing that we will
     * need to generate textures in this view */
    public static void generateTextures(GL10 gl) {
        generateSharedTextures(gl);
    }

    /** call opengl to generate all the textures in this view */
    private static void generateSharedTextures(GL10 gl) {
        // Each null check lets this run before generateDraft and load only what already exists.
        if (mLabel != null) {
            mLabel.forceLoadTexture(gl);
        }
        if (retry != null) {
            retry.forceLoadTexture(gl);
        }
        if (reload != null) {
            reload.forceLoadTexture(gl);
        }
        if (mLabelLine1Won != null) {
            mLabelLine1Won.forceLoadTexture(gl);
        }
        if (mLabelLine2Won != null) {
            mLabelLine2Won.forceLoadTexture(gl);
        }
        if (mLabelLine1Lost != null) {
            mLabelLine1Lost.forceLoadTexture(gl);
        }
        if (mLabelLine2Lost != null) {
            mLabelLine2Lost.forceLoadTexture(gl);
        }
        if (publish != null) {
            publish.forceLoadTexture(gl);
        }
    }

    /** creates the labels and buttons that are not created yet */
    private static void generateTextureObject() {
        float heightGLAvailableForMenu = GameView.getHeight() - adsHeightInGL;
        // The top label starts with empty text; both its draw and its texture loading run even
        // before anything fills it in.
        if (mLabel == null) {
            mLabel = new sskkQuadDrawableVBOText("", 80, Integer.valueOf(Color.BLACK));
            // Labels are centred horizontally and placed at fractions of the height; for a 480
            // high view this label sits at 480 * 6/7 ≈ 411, line one at 384 and line two at 288.
            mLabel.update(GameView.getWidth()/2 ,GameView.getHeight() * 6/7);
        }
        // The won and lost pairs share the same two positions, so drawDraft must draw only one
        // pair at a time or the texts would overlap.
        if (mLabelLine1Won == null) {
            mLabelLine1Won = new sskkQuadDrawableVBOText(
                    PixelRainActivity.staticThis.getString(R.string.draftview_label_line1_publish)
                    ,80, Integer.valueOf(Color.BLACK));
            mLabelLine1Won.update(GameView.getWidth()/2 ,GameView.getHeight() * 4/5);
        }
        if (mLabelLine2Won == null) {
            mLabelLine2Won = new sskkQuadDrawableVBOText(
                    PixelRainActivity.staticThis.getString(R.string.draftview_label_line2_publish)
                    ,80, Integer.valueOf(Color.BLACK));
            mLabelLine2Won.update(GameView.getWidth()/2 ,GameView.getHeight() * 3/5);
        }
        if (mLabelLine1Lost == null) {
            mLabelLine1Lost = new sskkQuadDrawableVBOText(
                    PixelRainActivity.staticThis.getString(R.string.draftview_label_line1_fail)
                    ,80, Integer.valueOf(Color.BLACK));
            mLabelLine1Lost.update(GameView.getWidth()/2 ,GameView.getHeight() * 4/5);
        }
        if (mLabelLine2Lost == null) {
            mLabelLine2Lost = new sskkQuadDrawableVBOText(
                    PixelRainActivity.staticThis.getString(R.string.draftview_label_line2_fail)
                    ,80, Integer.valueOf(Color.BLACK));
            mLabelLine2Lost.update(GameView.getWidth()/2 ,GameView.getHeight() * 3/5);
        }
        // The three buttons use the same sizes and differ only in image, caption and position.
        if (retry== null) {
            retry = new sskkQuadDrawableVBOButtonWithCaption(
                    R.drawable.retry_bt,
                    PixelRainActivity.staticThis.getString(R.string.btn_retry),
                    new cpVect(256f,128f),
                    new cpVect(173f,75f));
            // Buttons sit on one row at 2/7 of the height, at a quarter, a half and three quarters
            // of the width; for an 800 wide view that is x = 200, 400 and 600.
            retry.update(GameView.getWidth()/4 , GameView.getHeight() * 2/7);
        }
        if (reload == null) {
            reload = new sskkQuadDrawableVBOButtonWithCaption(
                    R.drawable.reload,
                    PixelRainActivity.staticThis.getString(R.string.btn_reload),
                    new cpVect(256f,128f),
                    new cpVect(173f,75f));
            reload.update(GameView.getWidth() * 3/4 , GameView.getHeight() * 2/7);
        }
        if (publish == null) {
            publish = new sskkQuadDrawableVBOButtonWithCaption(
                    R.drawable.publish,
                    PixelRainActivity.staticThis.getString(R.string.btn_publish),
                    new cpVect(256f,128f),
                    new cpVect(173f,75f));
            publish.update(GameView.getWidth()/2 , GameView.getHeight() * 2/7);
        }
    }

    /**
     * Uses the three buttons without null checks, so generateDraft must have run before any touch
     * reaches this method. Only the first matching branch runs, tested in the order retry,
     * publish, reload.
     */
    public static void touchEnded(cpVect touchPosition) {
        if (retry.isTouched(touchPosition)) {
            sskkAndroidLog.eLog("PixelRain" , "retrying");
            GameView.restartLevel();
        } else if (publish.isTouched(touchPosition) && won) {
            sskkAndroidLog.eLog("PixelRain" , "publishing");
            AbstractDialogCreator creator = new DialogPublish(PixelRainActivity.staticThis).createDialog();
            creator.showDialog();
        } else if (reload.isTouched(touchPosition)) {
            sskkAndroidLog.eLog("PixelRain" , "reloading");
            // show a progress dialog while the draft is retrieved
            final ProgressDialog dia = ProgressDialog.show(PixelRainActivity.staticThis,"",PixelRainActivity.staticThis.getString(R.string.progressdialog_retrievingdraft),true);
            Request req = DraftLevel.getDraftDataRequest();
            // The dialog is attached to the request as objectHelper, and a
            // QuickStartGL.DraftGetCallback is set as the request's callback.
            req.objectHelper = dia;
            req.callback = new QuickStartGL.DraftGetCallback();
            // The request is sent asynchronously, so touchEnded returns right away while the
            // dialog stays on screen.
            OnlineManager.server.reqAsync(req);
        }
    }

    /** tells this view whether the player won */
    public static void didWin(boolean win) {
        // Changes both the message pair drawDraft shows and whether the publish button is drawn
        // and accepts touches.
        won = win;
    }

    /**
     * Callback for a publish request: the progress dialog set with setDialog is hidden once the
     * server answers, whether it succeeds or fails.
     */
    public static class DraftPublishCallback extends CallbackWithLogin {
        ProgressDialog dialog = null;

        public DraftPublishCallback() {
            super();
        }

        public void setDialog(ProgressDialog dia) {
            this.dialog = dia;
        }

        /**
         * Does nothing if setDialog was never called; otherwise dismisses the dialog through
         * runOnUiThread, so it can be called from whichever thread delivers the response.
         */
        public void hideDialog() {
            if (this.dialog != null) {
                PixelRainActivity.staticThis.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }

        /**
         * On success the dialog is hidden, the draft-submitted message is shown, and the game
         * switches to the QUICKSTART view.
         */
        @Override
        public void onComplete(Response response) {
            hideDialog();
            Messages.displayDraftSubmitted();
            GameHandler.changeView(ViewEnum.QUICKSTART);
        }

        @Override
        public void onRetriedAndFailed(Response response) {
            hideDialog();
            // Code -1 gets the network-error toast; any other code gets the generic publish-error
            // toast. Both toasts go through toastIndependantFromThread.
            switch (response.getCode()) {
                case -1:
                    // network error
                    PixelRainActivity.toastIndependantFromThread(R.string.toast_network_error, Toast.LENGTH_SHORT);
                    break;
                default:
                    PixelRainActivity.toastIndependantFromThread(R.string.toast_publishedErrorMessage, Toast.LENGTH_SHORT);
                    break;
            }
        }
    }
}
