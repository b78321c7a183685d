/*
 * Exposes one static front end over the ad SDK singleton. init sets up analytics, cacheAds stores
 * the activity and starts loading an interstitial and a rewarded video, and the show methods play
 * an ad only if the SDK reports it loaded. Loading goes through a main-looper Handler keyed by
 * message codes: 100 for the interstitial, 101 for the banner with no action, and 102 for the
 * rewarded video. The shared AdCallback passes SDK events on to every registered DfSdk.Listener,
 * and after a failure or a close it posts the matching code again to reload. All state is static,
 * so one listener list and one activity reference serve the whole process.
 */
package com.df.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.fennevan.sdk.AdListener;
import com.fennevan.sdk.Sdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdManager {
    private static String TAG = "DfSdk";

    private static Context mContext;
    /**
     * Weak so the stored activity can still be collected. cacheAds sets it and clearAds nulls it,
     * and while it is null the handler loads nothing.
     */
    private static WeakReference<Activity> activityRef;
    private static ViewGroup bannerContainer;
    private static AdCallback adCallback;

    /**
     * Runs on the main thread. Each load first checks isLoaded, so a repeated message for an ad
     * already cached does nothing. Handled codes return true and any other code returns false.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Built lazily because clearAds nulls it; the next message creates a fresh callback.
            if (adCallback == null) {
                adCallback = new AdCallback();
            }
            if (msg.what == 100) {
                if (!Sdk.get().isLoaded("i") && activityRef != null) {
                    Sdk.get().loadInterstitial(activityRef.get(), "i", adCallback);
                }
                return true;
            } else if (msg.what == 101){
                // Banner reload is not performed
                return true;
            } else if (msg.what == 102) {
                if (!Sdk.get().isLoaded("v") && activityRef != null) {
                    Sdk.get().loadRewardedVideo(activityRef.get(), "v", adCallback);
                }
                return true;
            }
            return false;
        }
    });

    /**
     * Read by every AdCallback event. addListener keeps each listener at most once, so each one is
     * notified once per event.
     */
    static List<DfSdk.Listener> listeners = new ArrayList<>();

    /**
     * The splash callbacks are empty; only interstitial, video and banner events are forwarded or
     * trigger reloads.
     */
    private static class AdCallback extends AdListener {
        @Override
        public void onSplashLoaded() {
        }

        @Override
        public void onSplashShow() {
        }

        @Override
        public void onSplashClicked() {
        }

        @Override
        public void onSplashTimeOver() {
        }

        @Override
        public void onSplashSkip() {
        }

        @Override
        public void onSplashLoadFailed(String reason) {
        }

        @Override
        public void onInterstitialLoaded(String placementId) {
            for (DfSdk.Listener listener : listeners) {
                listener.onInterstitialReady();
            }
        }

        @Override
        public void onInterstitialLoadFailed(String placementId, String reason) {
            // A failed load is retried 30000 ms (30 s) later by posting code 100 back to the
            // handler.
            mHandler.sendEmptyMessageDelayed(100, 30000);
        }

        @Override
        public void onInterstitialClosed(String placementId) {
            // A zero delay reloads right after a close, so the next interstitial is usually cached
            // before it is needed.
            mHandler.sendEmptyMessageDelayed(100, 0);
        }

        @Override
        public void onVideoAdLoaded(String placementId) {
            for (DfSdk.Listener listener : listeners) {
                listener.onRewardVideoReady();
            }
        }

        @Override
        public void onVideoAdFailed(String placementId, String reason) {
            // Same retry rule as the interstitial, using code 102: 30 s after a failure,
            // immediately after a close.
            mHandler.sendEmptyMessageDelayed(102, 30000);
        }

        @Override
        public void onVideoAdReward(String placementId) {
            for (DfSdk.Listener listener : listeners) {
                listener.onRewardVideoReward();
            }
        }

        @Override
        public void onVideoAdClosed(String placementId) {
            mHandler.sendEmptyMessageDelayed(102, 0);
        }

        @Override
        public void onBannerLoaded(String placementId) {
            for (DfSdk.Listener listener : listeners) {
                listener.onBannerReady();
            }
        }

        @Override
        public void onBannerLoadFailed(String placementId, String reason) {
            mHandler.sendEmptyMessageDelayed(101, 30000);
        }

        @Override
        public void onBannerClosed(String placementId) {
            mHandler.sendEmptyMessageDelayed(101, 30000);
        }
    }

    /**
     * Called once from the application's onCreate in the main process, before any ad is cached.
     */
    public static void init(Context context) {
        mContext = context;
        UMConfigure.init(mContext, "YOUR_UMENG_APPKEY", "taptap", UMConfigure.DEVICE_TYPE_PHONE,
                "");
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        UMGameAgent.init(mContext);
    }

    /**
     * Null is ignored and a duplicate is not added again.
     */
    public static void addListener(DfSdk.Listener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DfSdk.Listener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Both messages are queued without delay and run after this method returns, once the activity
     * reference is in place.
     */
    public static void cacheAds(Activity activity, ViewGroup container) {
        activityRef = new WeakReference<>(activity);
        bannerContainer = container;
        mHandler.sendEmptyMessage(100);
        mHandler.sendEmptyMessage(102);
    }

    public static boolean isRewardVideoReady() {
        return Sdk.get().isLoaded("v");
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static boolean isBannerReady() {
        return false;
    }

    public static void showRewardVideo() {
        if (Sdk.get().isLoaded("v")) {
            Sdk.get().showRewardedVideo("v", null);
        }
    }

    public static void showInterstitial() {
        if (Sdk.get().isLoaded("i")) {
            Sdk.get().showInterstitial("i");
        }
    }

    public static void showBanner() {
        if (Sdk.get().isLoaded("b")) {
            Sdk.get().showBanner("b", -1);
        }
    }

    public static void hideBanner() {
        if (Sdk.get().isLoaded("b")) {
            Sdk.get().hideBanner("b");
        }
    }

    /**
     * Messages already queued still run; with activityRef null they load nothing, and the handler
     * makes a new AdCallback on the next message.
     */
    public static void clearAds() {
        adCallback = null;
        activityRef = null;
        bannerContainer = null;
    }
}
