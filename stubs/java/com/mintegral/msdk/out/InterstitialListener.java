/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadFail(String message);

    void onInterstitialLoadSuccess();

    void onInterstitialShowFail(String message);

    void onInterstitialShowSuccess();

    void onInterstitialClosed();

    void onInterstitialAdClick();
}
