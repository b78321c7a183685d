/* Stand-in for the GDT (com.qq.e) ad SDK; see README. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;

import java.util.List;

/**
 * A picture ad with a tiny PNG as its image, or an empty address after a test's own
 * setImageMissing(true). Once bound it is exposed, and its click views take the clicks.
 */
public class NativeUnifiedADData {
    private static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private static boolean sImageMissing;
    private NativeADEventListener listener;

    public static void setImageMissing(boolean missing) {
        sImageMissing = missing;
    }

    public String getImgUrl() {
        return sImageMissing ? "" : IMAGE;
    }

    public int getAdPatternType() {
        return AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public void setNativeAdEventListener(NativeADEventListener eventListener) {
        listener = eventListener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onADClicked();
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onADExposed();
            }
        });
    }

    public void setVideoMute(boolean mute) {
    }

    /**
     * Reports init and start at once with no video played, whatever the ad's pattern type.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        mediaListener.onVideoInit();
        mediaListener.onVideoStart();
    }

    public void resume() {
    }

    /**
     * Empty, as are resume and setVideoMute; the real ad frees its resources on destroy.
     */
    public void destroy() {
    }
}
