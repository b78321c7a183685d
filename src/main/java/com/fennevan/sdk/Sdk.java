/*
 * Singleton entry point of the ad SDK. init reads the JSON config asset and starts counting the
 * app's started activities. provider() lazily turns each placement entry under "ads" into a cached
 * AdProvider, and every public load, show and banner call goes through it, so a missing placement
 * just logs and returns. onGamePause and onGameResume use the activity count to decide whether a
 * return from the background should start the config's "hot" ad in SplashActivity. Call order
 * matters: init before any placement call, and onGamePause before the app is sent to the
 * background.
 */
package com.fennevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.df.recharge.Prefs;
import com.fennevan.app.SplashActivity;
import com.umeng.sdk.impl.AdConfig;
import com.umeng.sdk.impl.AdCreator;
import com.umeng.sdk.impl.AdEventReporter;
import com.umeng.sdk.impl.AdLog;
import com.umeng.sdk.impl.AdProvider;
import com.umeng.sdk.impl.AdUtils;
import com.umeng.sdk.impl.DefaultAdCreator;
import com.umeng.sdk.impl.UnimplementedAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The ad SDK: placements by name from the config asset, each served by the provider that
 * DefaultAdCreator makes for its sdk, or by UnimplementedAdapter when it makes none.
 */
public class Sdk {
    /**
     * Read by init; its top-level keys used here are "ads" (placement entries by name), "hot" and
     * "appKey".
     */
    private static final String CONFIG_ASSET = "sdk_config.json";
    private static Sdk sInstance;

    private final AdCreator creator = new DefaultAdCreator();
    /**
     * Providers cached by placement name; cleared on every init, so a reloaded config makes new
     * providers.
     */
    private final Map<String, AdProvider> providers = new HashMap<>();
    private Context mContext;
    private JSONObject mConfig;
    /** Activities of the app that are started; 0 means the app is in the background. */
    private int startedActivities;
    /** Set when the app went to the background after the game paused. */
    private boolean leftGame;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized Sdk get() {
        if (sInstance == null) {
            sInstance = new Sdk();
        }
        return sInstance;
    }

    /**
     * Reads the config asset and drops the providers of an earlier config. The app's activities
     * are counted from the first init on.
     */
    public void init(Context context) {
        // The counter is registered only when the application context changes, so calling init
        // again in the same app neither adds a second counter nor resets the count.
        if (mContext != context.getApplicationContext()) {
            mContext = context.getApplicationContext();
            startedActivities = 0;
            leftGame = false;
            ((Application) mContext).registerActivityLifecycleCallbacks(new ActivityCounter());
        }
        providers.clear();
        try (InputStream in = mContext.getAssets().open(CONFIG_ASSET)) {
            // The "\\A" delimiter matches only at input start, so next() returns the whole asset
            // as one token; an empty asset throws and takes the catch branch.
            mConfig = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            AdLog.e("no sdk config: " + e);
            // An empty config instead of null: provider() then finds no "ads", and every placement
            // is reported missing rather than throwing.
            mConfig = new JSONObject();
        }
    }

    /**
     * Counts started activities so that 0 means nothing is visible. For example, two started gives
     * 2; stopping one gives 1, and stopping the other gives 0 and sets leftGame.
     */
    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrements before the comparison, so only the stop that takes the count to zero sets
            // the flag.
            if (--startedActivities == 0) leftGame = true;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public Context getContext() {
        return mContext;
    }

    public JSONObject getConfig() {
        return mConfig;
    }

    /**
     * Returns the cached provider, or builds one on first use from the placement's entry. For
     * example, with "ads":{"main":{...}} the first call for "main" creates and caches it, and
     * later calls return the same object; a name with no entry returns null and logs.
     */
    private AdProvider provider(String name) {
        AdProvider provider = providers.get(name);
        JSONObject ads = mConfig == null ? null : mConfig.optJSONObject("ads");
        if (provider == null && ads != null && ads.optJSONObject(name) != null) {
            AdConfig config = new AdConfig(name, ads.optJSONObject(name));
            provider = creator.createAd(config);
            if (provider == null) {
                // A placement that is configured always gets a provider, even when the creator has
                // none for its sdk.
                provider = new UnimplementedAdapter(config);
            }
            providers.put(name, provider);
        }
        if (provider == null) {
            AdLog.e("no placement " + name);
        }
        return provider;
    }

    public void loadSplash(Activity activity, String name, ViewGroup container, AdListener listener) {
        AdProvider provider = provider(name);
        if (provider == null) {
            // A missing placement is reported synchronously through the listener and never reaches
            // a provider.
            listener.onSplashLoadFailed("no placement " + name);
            return;
        }
        provider.loadSplash(activity, container, listener);
    }

    public void showSplash(String name) {
        AdProvider provider = provider(name);
        // A show on a missing placement is silent apart from the log line in provider().
        if (provider != null) provider.showSplash();
    }

    public void loadInterstitial(Activity activity, String name, AdListener listener) {
        AdProvider provider = provider(name);
        if (provider == null) {
            listener.onInterstitialLoadFailed(name, "no placement " + name);
            return;
        }
        provider.loadInterstitial(activity, listener);
    }

    public void showInterstitial(String name) {
        AdProvider provider = provider(name);
        if (provider != null) provider.showInterstitial();
    }

    public void loadRewardedVideo(Activity activity, String name, AdListener listener) {
        AdProvider provider = provider(name);
        if (provider == null) {
            listener.onVideoAdFailed(name, "no placement " + name);
            return;
        }
        provider.loadRewardVideo(activity, listener);
    }

    /**
     * @param scene not used by any network here; callers pass null
     */
    public void showRewardedVideo(String name, String scene) {
        AdProvider provider = provider(name);
        if (provider != null) provider.showRewardVideo();
    }

    public boolean isLoaded(String name) {
        AdProvider provider = provider(name);
        // False for a missing placement as well as for one not yet loaded.
        return provider != null && provider.isLoaded();
    }

    public void showBanner(String name, int position) {
        AdProvider provider = provider(name);
        if (provider != null) provider.showBanner(position);
    }

    public void hideBanner(String name) {
        AdProvider provider = provider(name);
        if (provider != null) provider.hideBanner();
    }

    /**
     * Clears the flag so that only a full trip to the background after this pause counts; the stop
     * that takes the activity count to zero sets it again.
     */
    public void onGamePause() {
        leftGame = false;
    }

    /**
     * Back in the game from the background: starts the config's "hot" ad in SplashActivity ("s",
     * the splash of placement os, or "oi", an interstitial) while today's count that
     * SplashActivity keeps for it is under the config's "max".
     */
    public void onGameResume() {
        // Resuming without having gone to the background, e.g. after a dialog, starts nothing.
        if (!leftGame) return;
        // Cleared before the checks, so each trip to the background triggers at most one attempt.
        leftGame = false;
        JSONObject hot = mConfig.optJSONObject("hot");
        String type = hot == null ? "" : hot.optString("type");
        if (!"s".equals(type) && !"oi".equals(type)) return;
        // Keeps splash and interstitial counts apart: the keys read are prefix + "last_show_time"
        // and prefix + "day_max_count".
        String prefix = "s".equals(type) ? "sp_st_" : "sp_gt_";
        long now = System.currentTimeMillis();
        // The stored count applies only if the last show was today. For example, last show today
        // with day_max_count 2 and max 3 gives 2 < 3, so the ad starts; a last show yesterday
        // gives 0. A "hot" entry without "max" gives optInt 0, so 0 >= 0 and nothing starts.
        int count = AdUtils.isSameDay((long) Prefs.get(prefix + "last_show_time", 0L), now)
                ? (int) Prefs.get(prefix + "day_max_count", 0) : 0;
        if (count >= hot.optInt("max")) {
            AdLog.d("hot start " + type + " capped at " + count);
            return;
        }
        if ("s".equals(type)) {
            AdEventReporter.reportStartSt();
        } else {
            AdEventReporter.reportStartGt();
        }
        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.putExtra("type", type);
        // Needed because mContext is the application context, which has no task to start the
        // activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
