/*
 * Common base of the network adapters, implementing AdProvider. A public load stores the activity
 * and listener, initializes the network when needed, reports the load, then calls the subclass's
 * abstract load. Subclasses report outcomes through the protected on* methods, which report most
 * events through AdEventReporter and then forward them to the stored listener. The show methods
 * here only report; any display is left to subclasses. The listener is set by a load, so callbacks
 * need a load to have run first.
 */
package com.umeng.sdk.impl;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.fennevan.sdk.AdListener;

import java.lang.ref.WeakReference;

/**
 * Base of the network adapters. The public loads keep the activity, listener and container, run
 * init while getInitState() is not 3, report the load, then call the adapter's own load. Each
 * callback is reported through AdEventReporter and handed on to the listener.
 */
public abstract class AdAdapter implements AdProvider {
    protected final AdConfig config;
    /**
     * A weak reference so the adapter does not keep a finished activity alive; get() may return
     * null.
     */
    protected WeakReference<Activity> mActivity;
    /**
     * Only read by hideBanner here; it is set by subclasses.
     */
    protected ViewGroup bannerContainer;
    protected ViewGroup splashContainer;
    /**
     * The listener of the latest load; a later load replaces it, and the on* methods call it
     * without a null check.
     */
    private AdListener listener;
    /** 0 means the ad does not expire. */
    private long expireTime;

    public AdAdapter(AdConfig config) {
        this.config = config;
    }

    public AdConfig getAdConfig() {
        return config;
    }

    protected abstract void init();

    /**
     * 3 means initialized.
     */
    protected abstract int getInitState();

    protected abstract void loadInterstitial();

    protected abstract void loadRewardVideo();

    protected abstract void loadSplash();

    protected abstract void loadBanner(int w, int h);

    /**
     * Subclasses that return nothing here make every show and click report carry null ad data.
     */
    protected AdData getAdData() {
        return null;
    }

    /**
     * @param expireTime the time in ms (SystemClock.elapsedRealtime) after which the ad is stale
     */
    protected void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    protected boolean isAdValid() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. For
        // example, setExpireTime(elapsedRealtime() + 3_600_000) keeps the ad valid for one hour.
        return expireTime == 0 || SystemClock.elapsedRealtime() < expireTime;
    }

    /**
     * The activity and listener are stored before init, so init and the load that follows can use
     * them.
     */
    private void prepare(Activity activity, AdListener adListener) {
        mActivity = new WeakReference<>(activity);
        listener = adListener;
        if (getInitState() != 3) {
            init();
        }
        // The load report carries null data, because no ad exists yet.
        AdEventReporter.reportLoad(config, null);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, AdListener adListener) {
        // Stored before prepare and the abstract load, so loadSplash() can place the ad in it.
        splashContainer = container;
        prepare(activity, adListener);
        loadSplash();
    }

    @Override
    public void loadInterstitial(Activity activity, AdListener adListener) {
        prepare(activity, adListener);
        loadInterstitial();
    }

    @Override
    public void loadRewardVideo(Activity activity, AdListener adListener) {
        prepare(activity, adListener);
        loadRewardVideo();
    }

    @Override
    public void showSplash() {
        AdEventReporter.reportShow(config, getAdData());
    }

    @Override
    public void showInterstitial() {
        AdEventReporter.reportShow(config, getAdData());
    }

    @Override
    public void showRewardVideo() {
        AdEventReporter.reportShow(config, getAdData());
    }

    @Override
    public void showBanner(int position) {
        AdEventReporter.reportShow(config, getAdData());
    }

    @Override
    public void hideBanner() {
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void loaded() {
        AdEventReporter.reportOnLoad(config, getAdData());
    }

    private void failed(String reason) {
        AdEventReporter.reportLoadFail(config, reason);
    }

    private void shown() {
        AdEventReporter.reportOnShow(config, getAdData());
    }

    private void clicked() {
        AdEventReporter.reportClick(config, getAdData());
    }

    /**
     * Each on* method reports first and then forwards, so reporting is never skipped even if the
     * listener throws.
     */
    protected void onSplashLoaded() {
        loaded();
        listener.onSplashLoaded();
    }

    protected void onSplashLoadFailed(String reason) {
        failed(reason);
        listener.onSplashLoadFailed(reason);
    }

    protected void onSplashShow() {
        shown();
        listener.onSplashShow();
    }

    protected void onSplashClicked() {
        clicked();
        listener.onSplashClicked();
    }

    /**
     * Skip and time-over are forwarded only, without any report.
     */
    protected void onSplashSkip() {
        listener.onSplashSkip();
    }

    protected void onSplashTimeOver() {
        listener.onSplashTimeOver();
    }

    protected void onInterstitialLoaded(String name) {
        loaded();
        listener.onInterstitialLoaded(name);
    }

    protected void onInterstitialLoadFailed(String name, String reason) {
        failed(reason);
        listener.onInterstitialLoadFailed(name, reason);
    }

    protected void onInterstitialShow(String name) {
        shown();
        listener.onInterstitialShow(name);
    }

    protected void onInterstitialClicked(String name) {
        clicked();
        listener.onInterstitialClicked(name);
    }

    protected void onInterstitialClosed(String name) {
        listener.onInterstitialClosed(name);
    }

    protected void onVideoAdLoaded(String name) {
        loaded();
        listener.onVideoAdLoaded(name);
    }

    protected void onVideoAdFailed(String name, String reason) {
        failed(reason);
        listener.onVideoAdFailed(name, reason);
    }

    protected void onVideoAdShow(String name) {
        shown();
        listener.onVideoAdShow(name);
    }

    protected void onVideoAdClicked(String name) {
        clicked();
        listener.onVideoAdClicked(name);
    }

    /**
     * Reward, complete and close are forwarded only; they have no report of their own.
     */
    protected void onVideoAdReward(String name) {
        listener.onVideoAdReward(name);
    }

    protected void onVideoAdComplete(String name) {
        listener.onVideoAdComplete(name);
    }

    protected void onVideoAdClosed(String name) {
        listener.onVideoAdClosed(name);
    }

    protected void onBannerLoaded(String name) {
        loaded();
        listener.onBannerLoaded(name);
    }

    protected void onBannerLoadFailed(String name, String reason) {
        failed(reason);
        listener.onBannerLoadFailed(name, reason);
    }

    protected void onBannerShow(String name) {
        shown();
        listener.onBannerShow(name);
    }

    protected void onBannerClicked(String name) {
        clicked();
        listener.onBannerClicked(name);
    }

    protected void onBannerClosed(String name) {
        listener.onBannerClosed(name);
    }
}
