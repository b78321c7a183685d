/*
 * Adapts the Mintegral SDK to the AdAdapter hooks. Each load method builds an SDK handler or view,
 * attaches a listener that turns SDK callbacks into the base class's loaded, show, click and close
 * calls, and then starts loading. The show and isLoaded methods read what that load created.
 * Interstitials branch on subType: "ns" shows a native ad in a dialog, "v" uses the interstitial
 * video handler, "b" shows a banner in a dialog, and any other value uses the plain interstitial
 * handler. The bannerReady flag, dialog and adContainer are shared by these paths, and initState
 * is static, so its value is common to all instances.
 */
package com.umeng.sdk.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.mintegral.msdk.out.MTGMultiStateEnum;
import com.mintegral.msdk.out.MTGNativeAdvancedHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.mintegral.msdk.out.NativeAdvancedAdListener;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.HashMap;
import java.util.Map;

import mtg.ad.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MintegralAdapter extends AdAdapter {

    // 1 = not started, 2 = in progress, 3 = done
    private static int initState = 1;

    /**
     * Native ad for subType "ns". Each loadNativeInterstitial replaces it, and the dismiss
     * listener pauses and releases it but keeps the field.
     */
    private MTGNativeAdvancedHandler nativeAdHandler;

    /**
     * Plain interstitial handler, used for subTypes other than "ns", "v" and "b". isLoaded tests
     * bannerReady for this path instead of the handler.
     */
    private MTGInterstitialHandler interstitialHandler;

    private MTGInterstitialVideoHandler interstitialVideoHandler;

    /**
     * Dialog of the native or "b" interstitial while it is showing. Both dismiss listeners reset
     * it to null, which also stops ResumeTask.
     */
    private Dialog dialog;

    /**
     * Root view inside the current dialog. ResumeTask posts itself on it, so it must be set before
     * the first post.
     */
    private ViewGroup adContainer;

    /**
     * One flag shared by two paths: banner loads and the plain interstitial's load callback. It is
     * cleared when any interstitial load starts and when the plain or banner interstitial closes.
     */
    private boolean bannerReady;

    /**
     * Built by either loadBanner overload. Each load replaces the previous view, and dismissing a
     * "b" dialog releases it.
     */
    private MTGBannerView bannerView;

    /**
     * Counts ResumeTask runs for the current native dialog; showNativeInterstitial resets it to 0.
     */
    private int resumeCount = 0;

    // Keeps resuming the native ad view for a while after the dialog is shown
    private class ResumeTask implements Runnable {
        @Override
        public void run() {
            // Ends the chain once the dismiss listener has nulled dialog, so the ad of a closed
            // dialog is not resumed.
            if (dialog == null || nativeAdHandler == null) return;
            nativeAdHandler.onResume();

            // Because of the post-increment, runs that see 0 through 7 repost and the run that
            // sees 8 does not. With the first post at 500 ms, this gives nine onResume calls: at
            // 0.5 s, then every second up to 8.5 s after show.
            if (resumeCount++ < 8) adContainer.postDelayed(new ResumeTask(), 1000);
        }
    }

    private MTGRewardVideoHandler rewardVideoHandler;

    private MTGSplashHandler splashHandler;

    /**
     * Needs the base-class bannerContainer and a banner whose load succeeded. The container is
     * emptied before adding bannerView, so a view left there by an earlier show is detached;
     * adding a view that still has a parent throws.
     */
    @Override
    public void showBanner(int position) {
        if (bannerContainer == null) return;
        if (!bannerReady || bannerView == null) return;
        super.showBanner(position);
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerView);
    }

    public MintegralAdapter(AdConfig adConfig) {
        super(adConfig);
    }

    /**
     * Returns at once while initState is 2. The state becomes 3 only after sdk.init returns, and
     * the SDK gets the application context rather than the activity.
     */
    @Override
    protected void init() {
        if (initState == 2) {
            return;
        }
        initState = 2;
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        sdk.init(sdk.getMTGConfigurationMap(getAdConfig().appId, getAdConfig().appKey), mActivity.get().getApplicationContext());
        initState = 3;
    }

    @Override
    public boolean isLoaded() {
        // Uses the same type and subType dispatch as loadInterstitial and showInterstitial. For
        // the handler-based paths, the handler must exist, report isReady, and pass the base-class
        // isAdValid.
        if (getAdConfig().type == AdType.TYPE_INTERSTITIAL) {
            if (getAdConfig().subType.equals("ns")) {
                return !(nativeAdHandler == null || !nativeAdHandler.isReady() || !isAdValid());
            }else if (getAdConfig().subType.equals("v")) {
                return !(interstitialVideoHandler == null || !interstitialVideoHandler.isReady() || !isAdValid());
            }else if (getAdConfig().subType.equals("b")) {
                // The "b" subType, splash and banner are ready once loaded; isAdValid is not
                // consulted for them.
                return !(bannerView == null || !bannerReady);
            }else {
                // This plain path has no handler test. Readiness comes only from bannerReady,
                // which its load-success callback sets and its close callback clears.
                return !(!bannerReady || !isAdValid());
            }
        } else if (getAdConfig().type == AdType.TYPE_REWARD_VIDEO) {
            return !(rewardVideoHandler == null || !rewardVideoHandler.isReady() || !isAdValid());
        } else if (getAdConfig().type == AdType.TYPE_SPLASH) {
            return !(splashHandler == null || !splashHandler.isReady());
        } else if (getAdConfig().type == AdType.TYPE_BANNER) {
            return !(bannerView == null || !bannerReady);
        }
        return false;
    }

    /**
     * Returns the static state, so every instance reads the same value.
     */
    @Override
    protected int getInitState() {
        return initState;
    }

    @Override
    public void showRewardVideo() {
        // super runs before the readiness check, so it runs even when nothing is shown.
        super.showRewardVideo();
        if (rewardVideoHandler == null || !rewardVideoHandler.isReady()) {
            return;
        }
        rewardVideoHandler.show("1");
    }

    @Override
    public void showSplash() {
        // There is no readiness check here, so loadSplash must already have created splashHandler.
        super.showSplash();
        splashHandler.show(splashContainer);
    }

    @Override
    protected void loadInterstitial() {
        // Cleared for every subType, so a ready flag left over from an earlier plain or "b" load
        // cannot make isLoaded true while this load runs.
        bannerReady = false;
        if (getAdConfig().subType.equals("ns")) {
            loadNativeInterstitial();
        } else if (getAdConfig().subType.equals("v")) {
            loadInterstitialVideo();
        }else if (getAdConfig().subType.equals("b")) {
            loadBanner();
        }else {
            Map<String, Object> properties = new HashMap<>();
            // The handler's properties: the unit id under "unit_id" and the placement id under the
            // SDK's placement-id key.
            properties.put("unit_id", getAdConfig().unitId);
            properties.put(MIntegralConstans.PLACEMENT_ID, getAdConfig().placementId);
            interstitialHandler = new MTGInterstitialHandler(mActivity.get(), properties);
            interstitialHandler.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialLoadFail(String message) {
                    onInterstitialLoadFailed(getAdConfig().name, message);
                }

                @Override
                public void onInterstitialLoadSuccess() {
                    // bannerReady doubles as this path's loaded flag for isLoaded.
                    bannerReady = true;
                    onInterstitialLoaded(getAdConfig().name);
                }

                // Show failures are not forwarded, so the base class gets neither a show nor a
                // close callback for them.
                @Override
                public void onInterstitialShowFail(String message) {

                }

                @Override
                public void onInterstitialShowSuccess() {
                    onInterstitialShow(getAdConfig().name);
                }

                @Override
                public void onInterstitialClosed() {
                    // Cleared before the close is reported, so isLoaded returns false until
                    // another load succeeds.
                    bannerReady = false;
                    MintegralAdapter.this.onInterstitialClosed(getAdConfig().name);
                }

                @Override
                public void onInterstitialAdClick() {
                    onInterstitialClicked(getAdConfig().name);
                }
            });
            // Results arrive later through the listener set above.
            interstitialHandler.preload();
        }
    }

    @Override
    protected void loadRewardVideo() {
        mActivity.get().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        rewardVideoHandler = new MTGRewardVideoHandler(mActivity.get(),getAdConfig().placementId,  getAdConfig().unitId);
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            // Only onVideoLoadSuccess reports the load. onLoadSuccess, onShowFail and
            // onEndcardShow are ignored.
            @Override
            public void onLoadSuccess(String placementId, String unitId) {}
            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                onVideoAdLoaded(getAdConfig().name);
            }
            @Override
            public void onAdShow() {
                onVideoAdShow(getAdConfig().name);
            }
            @Override
            public void onShowFail(String message) {}
            @Override
            public void onVideoAdClicked(String placementId, String unitId) {
                MintegralAdapter.this.onVideoAdClicked(getAdConfig().name);
            }
            @Override
            public void onVideoComplete(String placementId, String unitId) {
                onVideoAdComplete(getAdConfig().name);
            }
            @Override
            public void onEndcardShow(String placementId, String unitId) {}
            // Reports the close first, then the reward only when the video was watched to
            // completion. rewardName and rewardAmount are not passed on.
            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                onVideoAdClosed(getAdConfig().name);
                if (isCompleteView) onVideoAdReward(getAdConfig().name);
            }
            @Override
            public void onVideoLoadFail(String error) {
                onVideoAdFailed(getAdConfig().name, error);
            }
        });
        rewardVideoHandler.playVideoMute(2);
        // load is called only after the listener is attached, so every load callback has a
        // receiver.
        rewardVideoHandler.load();
    }

    @Override
    protected void loadSplash() {
        // Each call replaces splashHandler, and showSplash later shows whatever this one loaded.
        splashHandler = new MTGSplashHandler(getAdConfig().placementId, getAdConfig().unitId);
        splashHandler.setLoadTimeOut(3);

        // 1 = portrait, 2 = landscape
        if ((Boolean) SdkConfig.getConfigMap().get("isPortrait")) {
            splashHandler.setOrientation(1);
        } else {
            splashHandler.setOrientation(2);
        }

        splashHandler.setSplashLoadListener(new MTGSplashLoadListener() {
            @Override
            public void onLoadSuccessed(int reqType) {
                onSplashLoaded();
            }

            @Override
            public void onLoadFailed(String message, int reqType) {
                onSplashLoadFailed(message);
            }
        });

        splashHandler.setSplashShowListener(new MTGSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                onSplashShow();
            }

            @Override
            public void onShowFailed(String message) {
            }

            @Override
            public void onAdClicked() {
                onSplashClicked();
            }

            @Override
            public void onDismiss(int reason) {
                // Dismiss reason 2 is reported as onSplashTimeOver, and any other reason as
                // onSplashSkip.
                if (reason == 2) {
                    onSplashTimeOver();
                } else {
                    onSplashSkip();
                }
            }

            @Override
            public void onAdTick(long millisUntilFinished) {

            }
        });
        // preLoad only fetches the ad; it appears when showSplash passes splashContainer to show.
        splashHandler.preLoad();
    }

    /**
     * width and height are given in dp, unlike loadBanner(), which sizes the banner in pixels from
     * the screen metrics.
     */
    @Override
    protected void loadBanner(int width, int height) {
        // Cleared first, so showBanner and isLoaded wait for this load's success.
        bannerReady = false;
        bannerView = new MTGBannerView(mActivity.get());

        // The dp sizes become pixels. For example, 320 dp at density 3 gives 320 * 3 + 0.5 = 960.5,
        // which becomes 960.
        int widthPx = (int) AdUtils.dipToPx(mActivity.get(), width);
        int heightPx = (int) AdUtils.dipToPx(mActivity.get(), height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
        bannerView.setLayoutParams(layoutParams);
        bannerView.init(new BannerSize(5, widthPx, heightPx), getAdConfig().placementId, getAdConfig().unitId);
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setRefreshTime(30);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(String message) {
                onBannerLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onLogImpression() {

            }

            @Override
            public void onLoadSuccessed() {
                // Sets the flag shared with the "b" interstitial path, then reports through the
                // banner callbacks.
                bannerReady = true;
                onBannerLoaded(getAdConfig().name);
            }

            @Override
            public void onClick() {
                onBannerClicked(getAdConfig().name);
            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void showFullScreen() {

            }

            @Override
            public void closeFullScreen() {

            }

            @Override
            public void onCloseBanner() {
                // Forwards the close without clearing bannerReady or releasing bannerView.
                onBannerClosed(getAdConfig().name);
            }
        });
        bannerView.load();
    }

    @Override
    public void showInterstitial() {
        // super runs first, then the subType selects the same path that loadInterstitial used.
        super.showInterstitial();
        if (getAdConfig().subType.equals("ns")) {
            showNativeInterstitial();
        }else if (getAdConfig().subType.equals("v")) {
            showInterstitialVideo();
        }else if (getAdConfig().subType.equals("b")) {
            showBanner();
        } else {
            if (interstitialHandler != null) {
                interstitialHandler.show();
            } else {
                // Reached when showInterstitial runs before loadInterstitial has created the plain
                // handler.
                AdLog.e("invalid ad show!");
            }
        }
    }

    /**
     * Returns silently when the native ad is missing or not ready. It logs and returns when the
     * activity is finishing, because the dialog needs a live activity window.
     */
    private void showNativeInterstitial() {
        if (nativeAdHandler == null || !nativeAdHandler.isReady()) return;
        if(mActivity.get().isFinishing()){
            AdLog.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }

        // The ad view is added in onAttachedToWindow, once the dialog window exists, and is
        // resumed right away. adContainer is already set by then because the lookup below runs
        // before dialog.show().
        dialog = new Dialog(mActivity.get(), R.style.df_insert_dialog) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (nativeAdHandler != null) {
                    adContainer.addView(nativeAdHandler.getAdViewGroup());
                    nativeAdHandler.onResume();
                }
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Pauses and releases the native ad and reports the close. It then nulls dialog,
                // so ResumeTask stops and the next show builds a new dialog.
                nativeAdHandler.onPause();
                nativeAdHandler.release();
                onInterstitialClosed(getAdConfig().name);
                MintegralAdapter.this.dialog = null;
            }
        });
        // Because the dialog is not cancelable, neither back nor an outside touch closes it on its
        // own. The key listener below turns back into dismiss, which runs the dismiss listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.insert_layout_t);
        // Looked up after setContentView. The root stays empty until onAttachedToWindow adds the
        // ad view.
        adContainer = dialog.findViewById(R.id.native_insert_ad_root);
        adContainer.removeAllViews();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of back is consumed, so one press dismisses once; other
                // keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        // The counter is reset after show, and the first resume is queued 500 ms later.
        resumeCount = 0;
        adContainer.postDelayed(new ResumeTask(), 500);
    }

    /**
     * Creates the native handler and starts its load. Results arrive through the listener, and
     * isLoaded checks nativeAdHandler.isReady.
     */
    private void loadNativeInterstitial() {
        nativeAdHandler = new MTGNativeAdvancedHandler(mActivity.get(),getAdConfig().placementId, getAdConfig().unitId);
        DisplayMetrics displayMetrics = mActivity.get().getResources().getDisplayMetrics();
        // One side is five sixths of the screen, with integer division done first. In landscape,
        // heightPixels 1080 gives 1080 / 6 * 5 = 900 high and 900 / 2 * 3 = 1350 wide. In
        // portrait, widthPixels 1080 gives 900 wide and 1350 high. Without metrics the base is
        // 640, so the other side is 960.
        int height = (displayMetrics == null ? 640 : displayMetrics.heightPixels / 6 * 5);
        int width = height / 2 * 3;

        if ((Boolean) SdkConfig.getConfigMap().get("isPortrait")) {
            width = (displayMetrics == null ? 640 : displayMetrics.widthPixels / 6 * 5);
            height = width / 2 * 3;
        }
        nativeAdHandler.setNativeViewSize(width, height);

        nativeAdHandler.setCloseButtonState(MTGMultiStateEnum.positive);
        nativeAdHandler.setPlayMuteState(1);
        nativeAdHandler.autoLoopPlay(3);

        String json = "{\n" +
                "    \"list\": [{\n" +
                "        \"target\": \"mediaContent\",\n" +
                "        \"values\": {\n" +
                "            \"paddingTop\": 10,\n" +
                "            \"paddingRight\": 10,\n" +
                "            \"paddingBottom\": 10,\n" +
                "            \"paddingLeft\": 10\n" +
                "        }\n" +
                "    }]\n" +
                "}";
        // The listener and load sit inside the try, so they run only if the JSON text parses. A
        // JSONException is printed, and no load starts.
        try {
            JSONObject obj = new JSONObject(json);

            nativeAdHandler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void onLoadSuccessed() {
                    onInterstitialLoaded(getAdConfig().name);
                }

                @Override
                public void onLoadFailed(String message) {
                    onInterstitialLoadFailed(getAdConfig().name, message);
                }

                @Override
                public void onLogImpression() {

                }

                @Override
                public void onClick() {
                    onInterstitialClicked(getAdConfig().name);
                    // Reports the click, then dismisses the dialog, whose listener reports the
                    // close.
                    if (dialog != null) dialog.dismiss();
                }

                @Override
                public void onLeaveApp() {

                }

                @Override
                public void showFullScreen() {

                }

                @Override
                public void closeFullScreen() {

                }

                @Override
                public void onClose() {
                    // The ad's own close dismisses the dialog through the same listener.
                    if (dialog != null) dialog.dismiss();
                }
            });

            nativeAdHandler.load();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner from loadBanner() in a dialog built like the native one, except that the
     * view is added before show rather than on window attach. The activity is checked before
     * readiness, and either failure returns without showing.
     */
    private void showBanner() {
        if(mActivity.get().isFinishing()){
            AdLog.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }
        if (bannerView == null || !bannerReady) return;

        dialog = new Dialog(mActivity.get(), R.style.df_insert_dialog) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
            }
        };
        // The banner view is released on dismiss and is no longer ready. The next show needs
        // loadBanner to build a new view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerReady = false;
                onInterstitialClosed(getAdConfig().name);
                MintegralAdapter.this.dialog = null;
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.insert_layout_t);
        adContainer = dialog.findViewById(R.id.native_insert_ad_root);
        adContainer.removeAllViews();
        // bannerView goes straight into the emptied root, so it must not already sit in another
        // parent.
        adContainer.addView(bannerView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Sizes the banner in pixels exactly as loadNativeInterstitial does. It reports through the
     * interstitial callbacks, so the base class treats a "b" banner as an interstitial.
     */
    private void loadBanner() {
        bannerReady = false;
        DisplayMetrics displayMetrics = mActivity.get().getResources().getDisplayMetrics();
        int height = (displayMetrics == null ? 640 : displayMetrics.heightPixels / 6 * 5);
        int width = height / 2 * 3;

        if ((Boolean) SdkConfig.getConfigMap().get("isPortrait")) {
            width = (displayMetrics == null ? 640 : displayMetrics.widthPixels / 6 * 5);
            height = width / 2 * 3;
        }
        bannerView = new MTGBannerView(mActivity.get());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(layoutParams);
        bannerView.init(new BannerSize(5, width, height), getAdConfig().placementId, getAdConfig().unitId);
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setRefreshTime(30);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onLogImpression() {

            }

            @Override
            public void onLoadSuccessed() {
                // This shared flag is required by both isLoaded and showBanner().
                bannerReady = true;
                onInterstitialLoaded(getAdConfig().name);
            }

            @Override
            public void onClick() {
                onInterstitialClicked(getAdConfig().name);
            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void showFullScreen() {

            }

            @Override
            public void closeFullScreen() {

            }

            @Override
            public void onCloseBanner() {
                // Closing the banner dismisses its dialog, whose listener releases the view and
                // reports the close.
                if (dialog != null) dialog.dismiss();
            }
        });
        bannerView.load();
    }

    private void loadInterstitialVideo() {
        // Handler for subType "v". isLoaded and showInterstitialVideo read its isReady.
        interstitialVideoHandler = new MTGInterstitialVideoHandler(mActivity.get(), getAdConfig().placementId, getAdConfig().unitId);
        interstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String placementId, String unitId) {

            }

            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                onInterstitialLoaded(getAdConfig().name);
            }

            @Override
            public void onVideoLoadFail(String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onAdShow() {
                onInterstitialShow(getAdConfig().name);
            }

            @Override
            public void onAdClose(boolean isCompleteView) {
                // The close is reported whether or not the video was completed.
                onInterstitialClosed(getAdConfig().name);
            }

            @Override
            public void onShowFail(String message) {

            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {
                onInterstitialClicked(getAdConfig().name);
            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {

            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {

            }

            @Override
            public void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus) {

            }
        });
        interstitialVideoHandler.setAlertDialogText("", "确认关闭", "继续", "取消");
        interstitialVideoHandler.setIVRewardEnable(MIntegralConstans.IVREWARD_TYPE_CLOSEMODE, 3);

        // load runs after the listener and the alert and reward settings are applied.
        interstitialVideoHandler.load();
    }

    /**
     * Logs and returns when the activity is finishing, and returns silently when the video is not
     * ready.
     */
    private void showInterstitialVideo() {
        if(mActivity.get().isFinishing()){
            AdLog.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }
        if(interstitialVideoHandler != null && interstitialVideoHandler.isReady()){
            interstitialVideoHandler.show();
        }
    }
}
