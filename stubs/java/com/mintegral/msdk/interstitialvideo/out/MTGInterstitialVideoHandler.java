/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * load answers on the main looper (a failure when the unit id is empty); show plays the video
 * through: shown, complete, closed. A shown video is no longer ready.
 */
public class MTGInterstitialVideoHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener videoListener) {
        listener = videoListener;
    }

    public void setAlertDialogText(String title, String content, String confirm, String cancel) {
    }

    /**
     * Ignored here, like setAlertDialogText, so onAdCloseWithIVReward is never called, unlike
     * Mintegral, which reports through it when this reward mode is on.
     */
    public void setIVRewardEnable(int mode, int value) {
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onVideoLoadFail("unit id is empty");
                    return;
                }
                ready = true;
                listener.onLoadSuccess(placementId, unitId);
                listener.onVideoLoadSuccess(placementId, unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete(placementId, unitId);
                listener.onAdClose(true);
            }
        });
    }
}
