/* Stand-in for the GDT (com.qq.e) ad SDK; see README. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Loads answer on the main looper (no ad when posId is empty); a show plays through: opened,
 * exposed, closed.
 */
public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean video) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad for empty posId"));
                    return;
                }
                listener.onADReceive();
                if (video) listener.onVideoCached();
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                listener.onADClosed();
            }
        });
    }

    /**
     * The activity is ignored, and the same instant sequence as show is reported.
     */
    public void showFullScreenAD(Activity activity) {
        show();
    }

    /**
     * Empty here, unlike the real ad, which frees its resources.
     */
    public void destroy() {
    }
}
