/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * preload answers on the main looper (a failure when "unit_id" is empty); show plays through:
 * shown, closed.
 */
public class MTGInterstitialHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private InterstitialListener listener;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        this.properties = properties;
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public void preload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Object unitId = properties.get("unit_id");
                if (unitId == null || "".equals(unitId)) listener.onInterstitialLoadFail("unit id is empty");
                else listener.onInterstitialLoadSuccess();
            }
        });
    }

    /**
     * Reports shown and then closed at once, with nothing on screen; the real SDK opens a
     * full-screen ad that the user closes.
     */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShowSuccess();
                listener.onInterstitialClosed();
            }
        });
    }
}
