package sskk.pixelrain.network;

import android.app.ProgressDialog;
import android.os.SystemClock;

import java.util.ArrayList;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;

public class LevelStreamer {
    public static final String TAG = "LevelStreamer";

    public static interface CallbackLevelReady {
        public void onLevelReady(OnlineLevelInformation level);

        public void onNoMoreLevel();

        public void onLevelError();
    }

    private static final int ID_BATCH_COUNT = 15;
    private static final int LEVEL_BATCH_COUNT = 3;

    private boolean noMoreIDs = false;
    private int currentIDOffset = 0;
    private ArrayList<Integer> futureLevelIDs = new ArrayList<Integer>();
    private ArrayList<OnlineLevelInformation> futureLevels = new ArrayList<OnlineLevelInformation>();

    private boolean taskRunning = false;

    public CallbackLevelReady callback = null;

    ProgressDialog dialog = null;

    private OnlineLevelInformation lastLevelPopped = null;
    private long lastLevelTime = 0;

    public boolean h1;
    public boolean h2;
    public boolean h3;
    public boolean h4;
    public boolean h5;

    public LevelStreamer(boolean h1, boolean h2, boolean h3, boolean h4, boolean h5) {
        this.h1 = h1;
        this.h2 = h2;
        this.h3 = h3;
        this.h4 = h4;
        this.h5 = h5;
    }

    public synchronized void requestNextLevel(CallbackLevelReady callback) {
        if (futureLevels.size() > 0) {
            lastLevelPopped = futureLevels.get(0);
            touchLastPlayed();
            callback.onLevelReady(lastLevelPopped);
            futureLevels.remove(0);

            // Still waiting for levels?
            if (!taskRunning) {
                taskRunning = true;
                BackgroundRequester requester = new BackgroundRequester();
                requester.start();
            }
        } else {
            if (noMoreIDs && futureLevelIDs.isEmpty())
                callback.onNoMoreLevel();
            else {
                dialog = ProgressDialog.show(
                        PixelRainActivity.staticThis,
                        "",
                        PixelRainActivity.staticThis.getString(R.string.progressdialog_loading),
                        true);
                this.callback = callback;

                // New task requester
                if (!taskRunning) {
                    taskRunning = true;
                    BackgroundRequester requester = new BackgroundRequester();
                    requester.start();
                }
            }
        }
    }

    public OnlineLevelInformation getLastPlayedLevel() {
        return lastLevelPopped;
    }

    public void touchLastPlayed() {
        lastLevelTime = SystemClock.elapsedRealtime();
    }

    public long getLastTouchPlay() {
        return lastLevelTime;
    }

    // True when more than 30 seconds have passed since the last level was handed out
    public boolean isTooOld() {
        return ((SystemClock.elapsedRealtime() - getLastTouchPlay()) / 1000.0F) > 30.0F;
    }

    private class BackgroundRequester extends Thread {
        @Override
        public void run() {
            boolean jobNotDone = true;
            boolean lastRequestSuccess = true;

            while (jobNotDone) {
                synchronized (LevelStreamer.this) {
                    if ((callback != null) && (futureLevels.size() > 0)) {
                        lastLevelPopped = futureLevels.get(0);
                        touchLastPlayed();

                        callback.onLevelReady(lastLevelPopped);
                        futureLevels.remove(0);
                        callback = null;

                        hideDialog();
                    }

                    // done with that job, otherwise we would have to interrupt
                    // the request to free up the thread
                    if ((!lastRequestSuccess) || (futureLevels.size() > LEVEL_BATCH_COUNT)) {
                        if (callback != null) {
                            if (noMoreIDs && futureLevelIDs.isEmpty())
                                callback.onNoMoreLevel();
                            else
                                callback.onLevelError();

                            callback = null;

                            hideDialog();

                        }
                        // Telling later thread invocations that this thread has finished
                        taskRunning = false;
                        jobNotDone = false;
                        break;
                    }
                }

                lastRequestSuccess = getOneNewLevel();
            }
        }
    }

    private void hideDialog() {
        if (dialog != null) {
            PixelRainActivity.staticThis.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    public boolean getOneNewLevel() {
        boolean result = false;

        // We need to refill the ids
        if (futureLevelIDs.isEmpty()) {
            boolean success = getNewIDsIfNecessary();
            if (!success)
                return false;
            // still empty, done until more IDs are available
            if (futureLevelIDs.isEmpty())
                return false;
        }

        int nextID = futureLevelIDs.get(0);
        Request req = Level.getLevelDataRequest("" + nextID);
        Response resp = OnlineManager.server.reqSync(req);

        if (!resp.isError()) {
            OnlineLevelInformation lvlData = Level.parseByte(resp.getBody());
            synchronized (LevelStreamer.this) {
                futureLevels.add(lvlData);
                futureLevelIDs.remove(0);
            }
            result = true;
        } else {
            sskkAndroidLog.eLog(TAG, "Error retrieving level data!", resp.getException());
        }

        return result;
    }

    public boolean getNewIDsIfNecessary() {
        boolean result = true;

        // we need to recharge the IDs list
        if ((!noMoreIDs) && (futureLevelIDs.size() < ID_BATCH_COUNT)) {

            while (!noMoreIDs) {
                Request req = QuickPlay.getQuickPlayRequest(ID_BATCH_COUNT, currentIDOffset,
                        h1,
                        h2,
                        h3,
                        h4,
                        h5);
                Response resp = OnlineManager.server.reqSync(req);

                if (!resp.isError()) {
                    // no more IDs
                    noMoreIDs = (resp.getCode() == 202);
                    if (noMoreIDs)
                        sskkAndroidLog.dLog(TAG, "Reaching the end of the set!");

                    currentIDOffset += ID_BATCH_COUNT;
                    ArrayList<Integer> newList = QuickPlay.parseLevelIDList(resp.getBody());
                    newList = DBStorage.getPlayableLevels(newList);

                    // We want to refill our ID buffer until it is worth requesting level data
                    if (newList.isEmpty())
                        continue;

                    synchronized (LevelStreamer.this) {
                        futureLevelIDs.addAll(newList);
                    }
                    break;
                } else {
                    sskkAndroidLog.eLog(TAG, "Error retrieving ID list!", resp.getException());
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

}
