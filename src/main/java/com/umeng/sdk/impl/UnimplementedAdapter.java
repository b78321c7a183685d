/*
 * Handles interstitials only, through an AdLoader whose state listener passes each event on to the
 * base class interstitial callbacks. For banner, splash and reward video, a load reports failure
 * at once and a show only logs an error.
 */
package com.umeng.sdk.impl;

public class UnimplementedAdapter extends AdAdapter {
    private AdLoader adLoader;

    public UnimplementedAdapter(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void showBanner(int position) {
        super.showBanner(position);
        AdLog.e("un impl!!! " + getAdConfig().name);
    }

    @Override
    protected void init() {
    }

    /**
     * Returns true only for interstitial configs, and only after loadInterstitial has created a
     * loader that reports ready and isAdValid passes.
     */
    @Override
    public boolean isLoaded() {
        return getAdConfig().type == AdType.TYPE_INTERSTITIAL && adLoader != null &&
                adLoader.isReady() && isAdValid();
    }

    /**
     * Fixed at 3, the value TtAdapter reaches after its SDK setup, while init here does nothing.
     */
    private static int initState = 3;

    @Override
    protected int getInitState() {
        return initState;
    }

    @Override
    protected AdData getAdData() {
        // Returns the loader's ad only for interstitial configs. In every other case it returns
        // null.
        if (adLoader != null && getAdConfig().type == AdType.TYPE_INTERSTITIAL) {
            return adLoader.getLoadedAd();
        }
        return null;
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        AdLog.e("not impl show!" + getAdConfig().name);
    }

    @Override
    public void showSplash() {
        super.showSplash();
        AdLog.e("un impl!!! " + getAdConfig().name);
    }

    /**
     * Each call replaces the previous loader. The callback reports every received ad through
     * AdEventReporter.reportDownload.
     */
    @Override
    protected void loadInterstitial() {
        adLoader = new AdLoader(getAdConfig(), new AdStateListener() {
            @Override
            public void onShow() {
                onInterstitialShow(getAdConfig().name);
            }

            @Override
            public void onLoadFailed(String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onClicked() {
                onInterstitialClicked(getAdConfig().name);
            }

            @Override
            public void onClosed() {
                onInterstitialClosed(getAdConfig().name);
            }

            @Override
            public void onLoaded() {
                onInterstitialLoaded(getAdConfig().name);
            }
        }, new AdLoader.AdLoadCallback() {
            @Override
            public void onAdReceived(AdData adData) {
                AdEventReporter.reportDownload(getAdConfig(), adData);
            }
        });
        adLoader.load();
    }

    @Override
    protected void loadRewardVideo() {
        onVideoAdFailed(getAdConfig().name, "not impl");
    }

    @Override
    protected void loadSplash() {
        AdLog.e("un impl!!! " + getAdConfig().name);
        onSplashLoadFailed("un impl" + getAdConfig().name);
    }

    @Override
    protected void loadBanner(int w, int h) {
        AdLog.e("un impl!!! " + getAdConfig().name);
        onBannerLoadFailed(getAdConfig().name, "un impl" + getAdConfig().name);
    }

    /**
     * Has an effect only after loadInterstitial has created a loader. Otherwise it logs an error.
     */
    @Override
    public void showInterstitial() {
        super.showInterstitial();
        if (adLoader != null) {
            adLoader.show(mActivity.get());
        } else {
            AdLog.e("invalid ad show!");
        }
    }
}
