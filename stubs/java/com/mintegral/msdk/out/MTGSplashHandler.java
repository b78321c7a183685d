/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk.out;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * preLoad answers on the main looper (a failure when the unit id is empty). show puts a plain
 * green view in the container, then dismisses it 3 s later with reason 2, time over; a tap on it
 * is a click.
 */
public class MTGSplashHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private MTGSplashLoadListener loadListener;
    private MTGSplashShowListener showListener;
    private boolean ready;

    public MTGSplashHandler(String placementId, String unitId) {
        this.unitId = unitId;
    }

    /**
     * Ignored here, as is setOrientation; preLoad answers on the next main-looper turn whatever
     * the timeout.
     */
    public void setLoadTimeOut(long seconds) {
    }

    public void setOrientation(int orientation) {
    }

    public void setSplashLoadListener(MTGSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MTGSplashShowListener listener) {
        showListener = listener;
    }

    public void preLoad() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    loadListener.onLoadFailed("unit id is empty", 1);
                    return;
                }
                ready = true;
                loadListener.onLoadSuccessed(1);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        ready = false;
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.rgb(46, 160, 67));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListener.onAdClicked();
            }
        });
        container.removeAllViews();
        container.addView(view);
        showListener.onShowSuccessed();
        // The delay is fixed, and no onAdTick countdown calls are sent while the view is up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showListener.onDismiss(2);
            }
        }, 3000);
    }
}
