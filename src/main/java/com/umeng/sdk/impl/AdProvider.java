/*
 * The operations Sdk calls on a placement's provider: load, show, banner and loaded state.
 */
package com.umeng.sdk.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennevan.sdk.AdListener;

/**
 * One placement's ads, as the Sdk drives them.
 */
public interface AdProvider {
    /**
     * Sdk.isLoaded turns a missing placement into false before this is reached.
     */
    boolean isLoaded();

    void loadSplash(Activity activity, ViewGroup container, AdListener listener);

    void loadInterstitial(Activity activity, AdListener listener);

    void loadRewardVideo(Activity activity, AdListener listener);

    void showSplash();

    void showInterstitial();

    void showRewardVideo();

    /**
     * The position is passed through from Sdk.showBanner unchanged.
     */
    void showBanner(int position);

    void hideBanner();
}
