/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk.out;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * load answers on the main looper (a failure when the unit id is empty). The ad view is a plain
 * green box of the native view size: a tap is a click, and its impression is logged on the first
 * resume. A released handler is no longer ready.
 */
public class MTGNativeAdvancedHandler {
    private final Activity activity;
    private final String unitId;
    private NativeAdvancedAdListener listener;
    private FrameLayout adView;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean ready;
    private boolean impressed;

    public MTGNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setNativeViewSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * This and the next two settings are ignored here; the real SDK applies them to the ad view.
     */
    public void setCloseButtonState(MTGMultiStateEnum state) {
    }

    public void setPlayMuteState(int state) {
    }

    public void autoLoopPlay(int mode) {
    }

    public void setAdListener(NativeAdvancedAdListener adListener) {
        listener = adListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onLoadFailed("unit id is empty");
                    return;
                }
                adView = new FrameLayout(activity);
                adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                adView.setBackgroundColor(Color.rgb(46, 160, 67));
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
                ready = true;
                listener.onLoadSuccessed();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public void onResume() {
        if (ready && !impressed) {
            impressed = true;
            listener.onLogImpression();
        }
    }

    public void onPause() {
    }

    /**
     * Only clears ready; the ad view is kept, unlike the real SDK, which frees its resources on
     * release.
     */
    public void release() {
        ready = false;
    }
}
