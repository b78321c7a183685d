/*
 * Connects the ad SDK to the AdAdapter contract. Each load method builds an AdSlot from the config
 * and the screen orientation, asks the SDK for an ad, keeps the result in a field and reports
 * progress through base class callbacks such as onInterstitialLoaded or onBannerLoadFailed. The
 * matching show method reads that same field later, so a show has an effect only after a load
 * callback has stored an ad. Interstitials follow one of three paths chosen by subType: "ns" uses
 * a native ad shown in a Glide-filled dialog, "v" uses a full-screen video, and any other value
 * uses an express ad. isLoaded checks the same fields, and the static initState shares SDK setup
 * progress across all instances.
 */
package com.umeng.sdk.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.df.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

public class TtAdapter extends AdAdapter {
    private ViewGroup insertAdRoot;
    private Dialog insertDialog;
    private ImageView insertCloseIcon;
    private ImageView insertAdImage;
    private TextView insertDislikeText;
    private TTRewardVideoAd rewardVideoAd;
    private TTSplashAd splashAd;
    /**
     * Both the express interstitial load and the banner load write this field.
     * showExpressInterstitial shows whatever ad it holds at that moment.
     */
    private TTNativeExpressAd expressAd;
    private View bannerView;
    /**
     * Set by loadNativeInterstitial. showNativeInsertDialog builds its whole dialog from this ad
     * and its first image.
     */
    private TTNativeAd nativeAd;
    private RequestManager imageLoader;
    private TTFullScreenVideoAd fullScreenVideoAd;

    public TtAdapter(AdConfig adConfig) {
        super(adConfig);
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, which rounds to the nearest
     * value for positive input. For example, 1080 px at density 3.0 gives 360.5, which becomes
     * 360.
     */
    public static int pxToDp(int px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Shows the stored express ad on the current activity. If that activity is finishing, the ad
     * is destroyed and the field cleared instead, so isLoaded returns false afterwards.
     */
    private void showExpressInterstitial() {
        if (expressAd == null) {
            return;
        }
        if (!mActivity.get().isFinishing()) {
            expressAd.showInteractionExpressAd(mActivity.get());
        } else {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Builds a dialog around the stored native ad but shows it only when Glide delivers the first
     * ad image, so nothing appears if that image never loads. The close icon, a dislike choice and
     * an ad click all call dismiss. The dismiss listener then reports the interstitial as closed,
     * so each of these paths reports a close once.
     */
    private void showNativeInsertDialog() {
        if (nativeAd == null) {
            return;
        }
        if (mActivity.get().isFinishing()) {
            AdLog.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }
        insertDialog = new Dialog(mActivity.get(), R.style.df_native_insert_dialog);
        insertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onInterstitialClosed(getAdConfig().name);
            }
        });
        // The back key and outside taps cannot close the dialog. Only the close icon, a dislike
        // choice or a click close it, and each of these runs the dismiss listener above.
        insertDialog.setCancelable(false);
        insertDialog.setContentView(R.layout.df_native_insert_ad_layout);
        insertAdRoot = insertDialog.findViewById(R.id.native_insert_ad_root);
        insertAdImage = insertDialog.findViewById(R.id.native_insert_ad_img);
        DisplayMetrics dm = mActivity.get().getResources().getDisplayMetrics();
        // The width falls back to 0 when no metrics are available. The image is then held to at
        // least the screen width, both wide and tall.
        int screenWidth = dm == null ? 0 : dm.widthPixels;
        insertAdImage.setMaxWidth(screenWidth);
        insertAdImage.setMinimumWidth(screenWidth);
        insertAdImage.setMinimumHeight(screenWidth);
        insertCloseIcon = insertDialog.findViewById(R.id.native_insert_close_icon_img);
        insertDislikeText = insertDialog.findViewById(R.id.native_insert_dislike_text);
        imageLoader = Glide.with(mActivity.get());
        insertCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertDialog.dismiss();
            }
        });
        // The dislike dialog may be null. In that case tapping the dislike text does nothing, and
        // the dialog can only be closed through the icon or a click.
        final TTAdDislike dislikeDialog = nativeAd.getDislikeDialog(mActivity.get());
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    insertDialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        insertDislikeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
        // The image serves as both the click view and the creative view. Either callback reports a
        // click and then dismisses the dialog.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(insertAdImage);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(insertAdImage);
        nativeAd.registerViewForInteraction(insertAdRoot, clickViews, creativeViews, insertDislikeText, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    onInterstitialClicked(getAdConfig().name);
                }
                insertDialog.dismiss();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    onInterstitialClicked(getAdConfig().name);
                }
                insertDialog.dismiss();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    onInterstitialShow(getAdConfig().name);
                }
            }
        });
        nativeAd.setActivityForDownloadApp(mActivity.get());
        // Only the first image is used. The layout offsets below depend on its aspect ratio.
        TTImage image = nativeAd.getImageList().get(0);
        View adView = insertDialog.findViewById(R.id.native_insert_ad_ad);
        float translationValue;
        int imageHeight;
        // In portrait, imageHeight is half the image height once it is stretched to screen width.
        // The close icon moves up by that amount, and the ad label and dislike text move down,
        // pulled back by one and two 24 dp steps. For example, a 1080 px wide screen and a 600x900
        // image give 1080*900/600/2 = 810 px in integer arithmetic.
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            translationValue = AdUtils.dipToPx(mActivity.get(), 24);
            imageHeight = dm.widthPixels * image.getHeight() / image.getWidth() / 2;
            insertCloseIcon.setTranslationY(-imageHeight);
            adView.setTranslationY(imageHeight - translationValue);
            insertDislikeText.setTranslationY(imageHeight - translationValue * 2);
        } else {
            translationValue = AdUtils.dipToPx(mActivity.get(), 68);
            imageHeight = dm.heightPixels * image.getWidth() / image.getHeight() / 2;
            insertCloseIcon.setTranslationX(imageHeight - translationValue);
            adView.setTranslationX(-imageHeight + translationValue);
            insertDislikeText.setTranslationX(-imageHeight + translationValue);
        }
        String imageUrl = image.getImageUrl();
        // The dialog is shown from inside the image callback, after the drawable is set. If the
        // activity finished while the image was loading, the dialog is not shown.
        imageLoader.load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (insertAdImage != null) {
                    insertAdImage.setImageDrawable(resource);
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                    insertDialog.show();
                }
            }
        });

    }

    /**
     * Clears any earlier video first, so isLoaded returns false until the new one is stored. The
     * device orientation decides the requested orientation, except that a config named "oi" is
     * always requested vertical.
     */
    private void loadFullScreenVideo() {
        fullScreenVideoAd = null;
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setSupportDeepLink(true);
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || config.name.equals("oi")) {
            adSlotBuilder.setOrientation(1); // vertical
            adSlotBuilder.setImageAcceptedSize(1280, 1920);

        } else {
            adSlotBuilder.setOrientation(2); // horizontal
            adSlotBuilder.setImageAcceptedSize(1920, 1280);

        }
        AdSlot adSlot = adSlotBuilder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            // Stores the ad and wires up its show and close events. Loaded is not reported here;
            // it is reported only from onFullScreenVideoCached.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                fullScreenVideoAd = ttFullScreenVideoAd;
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener
                        (new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                onInterstitialShow(getAdConfig().name);
                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {
                                onInterstitialClosed(getAdConfig().name);
                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
            }

            @Override
            public void onFullScreenVideoCached() {
                onInterstitialLoaded(getAdConfig().name);
            }
        });
    }

    /**
     * Does nothing when no video has been stored.
     */
    private void showFullScreenVideo() {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.showFullScreenVideoAd(mActivity.get());
        }
    }

    /**
     * Requests an express interstitial sized in dp from the display size. In portrait or for "oi",
     * the width is 90% of the screen width and the height is 0. In landscape, the height is 80% of
     * the screen height and the width is 3/2 of that. Integer division runs before multiplying:
     * 365 dp wide gives 365/10*9 = 324, and 360 dp tall gives 288 high and 288/2*3 = 432 wide.
     */
    private void loadExpressInterstitial() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setAdCount(1)
                .setSupportDeepLink(true);
        Point realSize = new Point();
        // The display size comes in pixels and is converted to dp, because the express view size
        // is given in dp.
        mActivity.get().getWindowManager().getDefaultDisplay().getSize(realSize);
        int screenHeight = pxToDp(realSize.y, mActivity.get());
        int screenWidth = pxToDp(realSize.x, mActivity.get());
        float width, height;
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || config.name.equals("oi")) {
            adSlotBuilder.setImageAcceptedSize(320, 640);
            width = screenWidth / 10 * 9;
            height = 0;
        } else {
            adSlotBuilder.setImageAcceptedSize(640, 320);
            int adHeight = screenHeight / 5 * 4;
            width = adHeight / 2 * 3;
            height = adHeight;
        }
        adSlotBuilder.setExpressViewAcceptedSize(width, height);
        AdSlot adSlot = adSlotBuilder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0 ||
                        ttNativeExpressAds.get(0) == null) {
                    onInterstitialLoadFailed(getAdConfig().name, "nullNativeAd");
                    return;
                }
                // Stores the ad before it renders. Loaded is reported only from onRenderSuccess,
                // and a render failure is reported as a load failure.
                expressAd = ttNativeExpressAds.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        onInterstitialClosed(getAdConfig().name);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        onInterstitialClicked(getAdConfig().name);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onInterstitialShow(getAdConfig().name);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        onInterstitialLoadFailed(getAdConfig().name, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        onInterstitialLoaded(getAdConfig().name);
                    }
                });
                // Rendering triggers onRenderSuccess or onRenderFail above, which settles the
                // outcome of the load.
                expressAd.render();
            }
        });
    }

    /**
     * Reports loaded as soon as the ad data arrives. No image is fetched until
     * showNativeInsertDialog runs.
     */
    private void loadNativeInterstitial() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setNativeAdType(2) // interaction ad
                .setAdCount(1)
                .setSupportDeepLink(true);
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || config.name.equals("oi")) {
            adSlotBuilder.setImageAcceptedSize(1280, 1920);
        } else {
            adSlotBuilder.setImageAcceptedSize(1920, 1280);
        }
        AdSlot adSlot = adSlotBuilder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // An empty list or a null first entry counts as a failed load, and the previous
                // nativeAd is left in place.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    onInterstitialLoadFailed(getAdConfig().name, "nullNativeAd");
                    return;
                }
                nativeAd = list.get(0);
                onInterstitialLoaded(getAdConfig().name);
            }
        });
    }

    /**
     * Puts the rendered banner view at the top of bannerContainer for position 0, or at the bottom
     * for any other value, replacing whatever the container held. The cast requires the
     * container's layout params to be FrameLayout params.
     */
    @Override
    public void showBanner(int position) {
        super.showBanner(position);
        if (bannerContainer != null && bannerView != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
            layoutParams.gravity = position == 0 ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            bannerContainer.setLayoutParams(layoutParams);
            ((FrameLayout) bannerContainer).removeAllViews();
            ((FrameLayout) bannerContainer).addView(bannerView);
        }
    }

    /**
     * Shared by all instances. It is 1 before init, 2 while TTAdSdk.init runs, and 3 once that
     * call returns or throws. getInitState exposes this value.
     */
    private static int initState = 1;

    @Override
    protected void init() {
        AdLog.d();
        // A call made while the state is 2 returns at once, without starting a second setup.
        if (initState == 2) {
            return;
        }
        AdLog.d();
        initState = 2;
        // Any exception from setup is only logged, and the state still moves to 3 afterwards.
        try {
            TTAdSdk.init(mActivity.get(),
                    new TTAdConfig.Builder().appId(getAdConfig().appId)
                            .useTextureView(false) //使用TextureView控件播放视频
                            .appName((String) SdkConfig.getConfigMap().get("appName"))
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug((Boolean) SdkConfig.getConfigMap().get("debuggable"))
                            .directDownloadNetworkType(4, 3, 5)//允许直接下载的网络状态集合
                            .supportMultiProcess(false)//是否支持多进程，true支持
                            .build());
        } catch (Exception e) {
            AdLog.e(e.toString());
        }
        initState = 3;
    }

    /**
     * Checks the field that the load path for the configured type and subType fills, together with
     * the base class isAdValid. Any other type returns false.
     */
    @Override
    public boolean isLoaded() {
        if (getAdConfig().type == AdType.TYPE_INTERSTITIAL) {
            if (getAdConfig().subType.equals("ns")) {
                return nativeAd != null && isAdValid();
            } else if (getAdConfig().subType.equals("v")) {
                return fullScreenVideoAd != null && isAdValid();
            } else {
                return expressAd != null && isAdValid();
            }
        } else if (getAdConfig().type == AdType.TYPE_REWARD_VIDEO) {
            return rewardVideoAd != null && isAdValid();
        } else if (getAdConfig().type == AdType.TYPE_BANNER) {
            return bannerView != null && isAdValid();
        } else if (getAdConfig().type == AdType.TYPE_SPLASH) {
            return splashAd != null && isAdValid();
        } else {
            return false;
        }
    }

    @Override
    protected int getInitState() {
        return initState;
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(mActivity.get());
        }
    }

    @Override
    public void showSplash() {
        super.showSplash();
        if (splashContainer != null && splashAd != null) {
            View splashView = splashAd.getSplashView();
            if (splashView != null) {
                splashContainer.removeAllViews();
                //把this的view 添加到外层
                splashContainer.addView(splashView);
            }
        }
    }

    /**
     * Sets the app id before each load. It then picks a path by subType, using the same mapping as
     * isLoaded and showInterstitial.
     */
    @Override
    protected void loadInterstitial() {
        TTAdSdk.getAdManager().setAppId(getAdConfig().appId);
        if (getAdConfig().subType.equals("ns")) {
            loadNativeInterstitial();
        } else if (getAdConfig().subType.equals("v")) {
            loadFullScreenVideo();
        } else {
            loadExpressInterstitial();
        }
    }

    /**
     * Here the orientation follows only the device, and the "oi" name has no effect. Loaded is
     * reported as soon as the ad object arrives, and onRewardVideoCached reports nothing.
     */
    @Override
    protected void loadRewardVideo() {
        TTAdSdk.getAdManager().setAppId(getAdConfig().appId);
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setRewardName("金币")
                .setRewardAmount(1);
        if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adSlotBuilder.setOrientation(1); // vertical
            adSlotBuilder.setImageAcceptedSize(1280, 1920);
        } else {
            adSlotBuilder.setOrientation(2); // horizontal
            adSlotBuilder.setImageAcceptedSize(1920, 1280);
        }
        AdSlot adSlot = adSlotBuilder.build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.e("code: " + code + ", msg: " + message);
                onVideoAdFailed(getAdConfig().name, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                AdLog.d();
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        onVideoAdShow(getAdConfig().name);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onVideoAdClicked(getAdConfig().name);
                    }

                    @Override
                    public void onAdClose() {
                        onVideoAdClosed(getAdConfig().name);
                    }

                    @Override
                    public void onVideoComplete() {
                        onVideoAdComplete(getAdConfig().name);
                    }

                    @Override
                    public void onVideoError() {
                        onVideoAdFailed(getAdConfig().name, "error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // A reward is reported only when the SDK passes true. The amount and the
                        // name it passes are ignored.
                        if (rewardVerify) onVideoAdReward(getAdConfig().name);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }


                });
                onVideoAdLoaded(getAdConfig().name);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Clears the earlier splash ad first, so isLoaded returns false until onSplashAdLoad stores a
     * new one. A timeout callback is reported as a load failure with the message "timeout".
     */
    @Override
    protected void loadSplash() {
        splashAd = null;
        TTAdSdk.getAdManager().setAppId(getAdConfig().appId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                onSplashLoadFailed(message);
            }

            @Override
            public void onTimeout() {
                onSplashLoadFailed("timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The ad's view is attached only later, in showSplash.
                splashAd = ad;
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        onSplashClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onSplashShow();
                    }

                    @Override
                    public void onAdSkip() {
                        onSplashSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        onSplashTimeOver();
                    }
                });
                onSplashLoaded();
            }
        }, 3000);
    }

    /**
     * Clears the old view, so isLoaded returns false until a new render succeeds. The slot asks
     * for three ads of size w by h, but only the first is used.
     */
    @Override
    protected void loadBanner(int w, int h) {
        bannerView = null;
        TTAdSdk.getAdManager().setAppId(getAdConfig().appId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdConfig().codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(w, h)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdSdk.getAdManager().createAdNative(mActivity.get()).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onBannerLoadFailed(getAdConfig().name, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0 ||
                        ads.get(0) == null) {
                    onBannerLoadFailed(getAdConfig().name, "nullNativeAd");
                    return;
                }
                // This overwrites the same expressAd field that the express interstitial uses.
                expressAd = ads.get(0);
                expressAd.setSlideIntervalTime(3000);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        onBannerClicked(getAdConfig().name);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onBannerShow(getAdConfig().name);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        onBannerLoadFailed(getAdConfig().name, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The banner view exists only after rendering succeeds; this is what
                        // isLoaded and showBanner check.
                        bannerView = view;
                        onBannerLoaded(getAdConfig().name);
                    }
                });
                expressAd.render();
            }
        });
    }

    /**
     * Routes by subType in the same way as loadInterstitial. When mActivity is null, it only logs
     * an error.
     */
    @Override
    public void showInterstitial() {
        super.showInterstitial();
        if (mActivity != null) {
            if (getAdConfig().subType.equals("ns")) {
                showNativeInsertDialog();
            } else if (getAdConfig().subType.equals("v")) {
                showFullScreenVideo();
            } else {
                showExpressInterstitial();
            }
        } else {
            AdLog.e("invalid ad show 2!");
        }
    }
}
