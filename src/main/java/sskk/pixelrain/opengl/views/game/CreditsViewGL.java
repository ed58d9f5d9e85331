package sskk.pixelrain.opengl.views.game;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;

public class CreditsViewGL {

    /** the width in GL for ads */
    private static float adsWidthsInGL;

    /** the view that contains everything */
    private static sskkQuadDrawableVBO all = null;

    /** the back button */
    private static sskkQuadDrawableVBOButton back = null;

    /** This method should be called the first time the surface is built */
    public static void generateCredits() {
        // 320 GL units are reserved for ads and limit the button size below.
        adsWidthsInGL = 320f;
        generateTextureObject();
    }

    public static void draw(GL10 g) {
        drawCredits(g);
    }

    // PRIVATE DRAW ------------------------------------------------------

    private static void drawCredits(GL10 g) {
        if (all != null) {
            // The full-screen background is drawn without blending, and blending is turned back on
            // for the button.
            g.glDisable(GL10.GL_BLEND);
            all.draw(g);
            g.glEnable(GL10.GL_BLEND);
        }
        if (back != null) {
            back.draw(g);
        }
    }

    /** tells opengl while drawing that we will
     * need to generate textures in this view */
    public static void generateTextures(GL10 gl) {
        generateSharedTextures(gl);
    }

    /** call opengl to generate all the textures in this view */
    private static void generateSharedTextures(GL10 gl) {
        // Both quads must exist, so generateCredits has to run first.
        all.forceLoadTexture(gl);
        back.forceLoadTexture(gl);
    }


    private static void generateTextureObject() {
        if(all == null) {
            all = new sskkQuadDrawableVBO(R.drawable.share_back_img_2_512, new cpVect(800.0f,480.0f) ,false, true);
            all.VBOTextureBufferIndexShape = SceneRenderer.VBOTextureBufferIndexBackground;
            all.update(GameView.getWidth()/2,GameView.getHeight()/2);
        }
        float buttonSize = 128;
        if ((buttonSize * 2) + adsWidthsInGL  > GameView.getWidth()) {
            // For example, with a width of 500: 2 × 128 + 320 = 576 > 500, so the size becomes
            // (500 − 320) / 2 = 90.
            buttonSize = (GameView.getWidth() - adsWidthsInGL) / 2;
        }
        if (back == null) {
            back = new sskkQuadDrawableVBOButton(
                    R.drawable.share_back_bt,
                    new cpVect(buttonSize,buttonSize),
                    new cpVect(0.703125f * buttonSize,0.703125f * buttonSize));
            // The centre is at half the size, so the button sits flush in the bottom-left corner.
            back.update((buttonSize/2),(buttonSize/2));
        }
}

    public static void touchEnded(cpVect touchPosition) {
        if (back.isTouched(touchPosition)) {
            sskkAndroidLog.eLog("PixelRain" , "back touched");
            GameHandler.changeView(ViewEnum.MAIN);
        }
     }
}
