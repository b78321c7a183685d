/*
 * Activity driven by the Intent extra type. "oi" loads and shows an interstitial, "s" loads a
 * splash ad into R.id.container, and "i" hands the activity to the callback object set through
 * setObj, calling it by reflection. The ad paths finish the activity on close, skip, timeout or
 * failure, and finish clears the static callback. The analytics calls also go through reflection,
 * so a missing class is only logged. Each shown ad updates a per-day counter in Prefs.
 */
package com.fennevan.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fennevan.sdk.AdListener;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.R;
import com.umeng.sdk.impl.AdUtils;
import com.umeng.sdk.impl.AdLog;
import com.df.recharge.Prefs;

import java.lang.reflect.Method;

public class SplashActivity extends Activity
{
    /**
     * Static so it can be set with setObj before this activity starts. It is read in onCreate,
     * onResume and onDestroy. finish() clears it, so once this activity finishes itself, onDestroy
     * finds it null and calls nothing.
     */
    private static Object sCallback= null;
    private FrameLayout container;

    /**
     * The splash views are removed from the container before the activity closes.
     */
    private void removeViewsAndFinish()
    {
        container.removeAllViews();
        finish();
    }

    private void loadInterstitialAd()
    {
        Sdk.get().loadInterstitial(this, "oi", new AdListener() {
            @Override
            public void onInterstitialLoaded(String placementId) {
                AdLog.d();
                // Shown as soon as it loads; no ready check is needed because this callback is the
                // signal.
                Sdk.get().showInterstitial("oi");
            }

            @Override
            public void onInterstitialLoadFailed(String placementId, String reason) {
                AdLog.d("ad load fail");
                // There is no retry here; a failed load simply closes the activity.
                finish();
            }

            @Override
            public void onInterstitialShow(String placementId) {
                AdLog.d();
                long cur = System.currentTimeMillis();
                // The count goes up by one when AdUtils.isSameDay(last, now) is true and restarts
                // at 1 when it is false. For example, a stored 2 becomes 3 or 1. On the first
                // show, last is the default 0L. The casts need the stored types to match these
                // defaults.
                long lastShowTime = (long) Prefs.get("sp_gt_last_show_time", 0L);
                int dayCount = (int) Prefs.get("sp_gt_day_max_count", 0);
                if (AdUtils.isSameDay(lastShowTime, cur)) {
                    dayCount = dayCount + 1;
                } else {
                    dayCount = 1;
                }
                Prefs.put("sp_gt_day_max_count", dayCount);
                Prefs.put("sp_gt_last_show_time", cur);
            }

            @Override
            public void onInterstitialClicked(String placementId) {
            }

            @Override
            public void onInterstitialClosed(String placementId) {
                AdLog.d();
                finish();
            }
        });
    }

    private void loadSplashAd()
    {
        container = findViewById(R.id.container);
        // The container's parent must be a LinearLayout or the cast throws; the parent's
        // background is set to white behind the ad.
        LinearLayout line = (LinearLayout)container.getParent();
        line.setBackgroundColor(Color.WHITE);
        Sdk.get().loadSplash(this, "os", container, new AdListener()
        {
            @Override
            public void onSplashLoaded() {
                AdLog.e("onSplashLoaded ");
                Sdk.get().showSplash("os");
            }

            @Override
            public void onSplashShow() {
                // Same daily count rule as the interstitial, stored under separate sp_st keys; for
                // example, a stored 5 with the last show on an earlier day becomes 1.
                long cur = System.currentTimeMillis();
                long lastShowTime = (long) Prefs.get("sp_st_last_show_time", 0L);
                int dayCount = (int) Prefs.get("sp_st_day_max_count", 0);
                if (AdUtils.isSameDay(lastShowTime, cur)) {
                    dayCount = dayCount + 1;
                } else {
                    dayCount = 1;
                }
                Prefs.put("sp_st_day_max_count", dayCount);
                Prefs.put("sp_st_last_show_time", cur);
            }

            @Override
            public void onSplashClicked() {
            }

            @Override
            public void onSplashTimeOver() {
                removeViewsAndFinish();
            }

            @Override
            public void onSplashSkip() {
                removeViewsAndFinish();
            }

            @Override
            public void onSplashLoadFailed(String reason) {
                AdLog.e("load fail " + reason);
                removeViewsAndFinish();
            }
        });
    }

    public static void setObj(Object callback)
    {
        sCallback = callback;
    }

    /**
     * The zero transition is applied after super.finish so closing does not animate, and clearing
     * sCallback drops the static hold on the callback object.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        setObj(null);
    }

    /**
     * Left empty so back cannot close the screen; only the ad callbacks or the caught errors
     * finish it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdLog.d();
        try {
            // The static init method is looked up by name, so the activity still runs without the
            // analytics library; invoke ignores the receiver of a static method.
            Class<?> agent = Class.forName("com.umeng.analytics.game.UMGameAgent");
            Method method = agent.getMethod("init", Context.class);
            method.invoke(agent, this);
        } catch (Exception e) {
            AdLog.e("no impl UMGameAgent");
        }

        Intent intent = getIntent();
        if (null == intent)
        {
            finish();
            return;
        }
        String type = intent.getStringExtra("type");
        // A missing or unknown type matches no branch, and the activity stays open showing only
        // its layout.
        if ("oi".equals(type))
        {
            loadInterstitialAd();
        }
        else if ("s".equals(type))
        {
            loadSplashAd();
        }
        else if ("i".equals(type))
        {
            try {
                // With sCallback null or without snii, the caught exception finishes the activity.
                Method func = sCallback.getClass().getMethod("snii", Activity.class);
                func.invoke(sCallback, this);
            } catch (Exception e) {
                AdLog.e("no impl sa!");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != sCallback)
        {
            try {
                // The callback object supplies the no-argument methods onDes and onRes; if either
                // is missing the exception is only logged.
                Method func = sCallback.getClass().getMethod("onDes");
                func.invoke(sCallback);
            } catch (Exception e) {
                AdLog.e("no impl sa onDestroy!");
            }
        }
    }

    @Override
    protected void onPause() {
        // The analytics pause call runs before super.onPause, while the resume call runs after
        // super.onResume.
        try {
            Class<?> agent = Class.forName("com.umeng.analytics.game.UMGameAgent");
            Method method = agent.getMethod("onPause", Context.class);
            method.invoke(agent, this);
        } catch (Exception e) {
            AdLog.e("no impl UMGameAgent");
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try {
            Class<?> agent = Class.forName("com.umeng.analytics.game.UMGameAgent");
            Method method = agent.getMethod("onResume", Context.class);
            method.invoke(agent, this);
        } catch (Exception e) {
            AdLog.e("no impl UMGameAgent");
        }
        if (null != sCallback)
        {
            try {
                Method func = sCallback.getClass().getMethod("onRes");
                func.invoke(sCallback);
            } catch (Exception e) {
                AdLog.e("no impl sa onResume!");
            }
        }
    }
}
