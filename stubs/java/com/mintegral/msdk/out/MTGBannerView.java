/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A plain green banner: load answers on the main looper (a failure when the unit id is empty),
 * an impression is logged once attached, and a tap is a click.
 */
public class MTGBannerView extends FrameLayout {
    private String unitId;
    private BannerAdListener listener;

    public MTGBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(46, 160, 67));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick();
            }
        });
    }

    public void init(BannerSize size, String placementId, String unit) {
        unitId = unit;
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * Ignored here; the real SDK banner refreshes itself on this interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    /**
     * No network request is made; the answer comes on the next main-looper turn.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) listener.onLoadFailed("unit id is empty");
                else listener.onLoadSuccessed();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onLogImpression();
    }

    public void release() {
        listener = null;
    }
}
