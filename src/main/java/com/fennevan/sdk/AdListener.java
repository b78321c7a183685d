/*
 * Base class of every ad callback the SDK raises: splash, interstitial, rewarded video and banner.
 * Callers extend it and override only the events they need. AdAdapter and Sdk call these methods.
 */
package com.fennevan.sdk;

/**
 * Ad callbacks; each does nothing until a caller overrides it.
 */
public class AdListener {
    /**
     * Splash callbacks carry no placement, since a splash load already names its container.
     */
    public void onSplashLoaded() {
    }

    public void onSplashLoadFailed(String reason) {
    }

    public void onSplashShow() {
    }

    public void onSplashClicked() {
    }

    public void onSplashSkip() {
    }

    public void onSplashTimeOver() {
    }

    /**
     * Sdk passes the placement name in placementId when it reports a missing placement here, e.g.
     * ("main", "no placement main").
     */
    public void onInterstitialLoaded(String placementId) {
    }

    public void onInterstitialLoadFailed(String placementId, String reason) {
    }

    public void onInterstitialShow(String placementId) {
    }

    public void onInterstitialClicked(String placementId) {
    }

    public void onInterstitialClosed(String placementId) {
    }

    public void onVideoAdLoaded(String placementId) {
    }

    public void onVideoAdFailed(String placementId, String reason) {
    }

    public void onVideoAdShow(String placementId) {
    }

    public void onVideoAdClicked(String placementId) {
    }

    /**
     * AdAdapter forwards reward, complete and close without reporting them, unlike the load, show
     * and click events.
     */
    public void onVideoAdReward(String placementId) {
    }

    public void onVideoAdComplete(String placementId) {
    }

    public void onVideoAdClosed(String placementId) {
    }

    public void onBannerLoaded(String placementId) {
    }

    public void onBannerLoadFailed(String placementId, String reason) {
    }

    public void onBannerShow(String placementId) {
    }

    public void onBannerClicked(String placementId) {
    }

    public void onBannerClosed(String placementId) {
    }
}
