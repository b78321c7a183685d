/*
 * A static facade for adding and removing ad-event listeners; both calls pass straight to
 * AdManager.
 */
package com.df.sdk;

/**
 * The game's ad events. Listeners are held by AdManager.
 */
public class DfSdk {
    /**
     * The game-side ad events a listener receives: video reward, and ready signals for video,
     * interstitial and banner.
     */
    public interface Listener {
        void onRewardVideoReward();

        void onRewardVideoReady();

        void onInterstitialReady();

        void onBannerReady();
    }

    public static void addListener(Listener listener) {
        AdManager.addListener(listener);
    }

    public static void removeListener(Listener listener) {
        AdManager.removeListener(listener);
    }
}
