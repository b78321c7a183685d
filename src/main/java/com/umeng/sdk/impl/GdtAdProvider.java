/*
 * Adapts one configured ad placement of the com.qq.e ad SDK to the AdAdapter base class, choosing
 * interstitial, reward video, splash or banner handling from the config's type and subType. Each
 * load method clears adReady and creates a fresh SDK object with the config's appId and posId. SDK
 * listener callbacks then set adReady and forward events, tagged with the config name, to
 * base-class hooks. isLoaded and the show methods read that flag before displaying anything. For
 * subType "ns" interstitials a native ad is loaded and its image fetched with Glide; showing
 * starts SplashActivity, and snii builds an activity's content from the cached native data and
 * drawable.
 */
package com.umeng.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennevan.app.SplashActivity;
import com.qq.e.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one AdConfig: the fields hold at most one SDK object per ad type plus the
 * view references that snii fills in, and a single adReady flag covers whichever type the config
 * selects.
 */
public class GdtAdProvider extends AdAdapter {

    /**
     * Static, so the channel setting done by init is shared by every provider instance;
     * getInitState hands this value to the base class.
     */
    private static int channelState = 1; // 1 default 2 ing 3 success
    /**
     * Cleared at the start of each load and set only by a success callback (or by the native image
     * arriving); isLoaded and the show methods gate on it.
     */
    private boolean adReady;
    private UnifiedInterstitialAD interstitialAd;
    private RewardVideoAD rewardVideoAd;
    private SplashAD splashAd;
    private UnifiedBannerView bannerView;
    /**
     * Captured in onADLoad but passed to setExpireTime only in onVideoCached, so the base class
     * receives it together with the loaded event.
     */
    private long rewardExpireTime;

    private NativeUnifiedAD nativeAd;
    /**
     * First entry of the native load result; launchSplashActivity does nothing without it, and
     * snii, onRes and onDes act on it.
     */
    private NativeUnifiedADData nativeAdData;
    /**
     * Drawable that Glide decoded from the native ad's image URL; a native load counts as loaded
     * only once this has been set.
     */
    private Drawable nativeAdImage;
    /**
     * These view fields are looked up by snii from the gdt_insert_layout resource of the activity
     * it is given, and are valid only after that call.
     */
    private NativeAdContainer nativeAdContainer;
    private MediaView mediaView;
    private ViewGroup rootLayout;
    private ImageView insertImage;
    private ProgressBar mProgressBar;
    private ImageView closeIcon;

    public GdtAdProvider(AdConfig config) {
        super(config);
    }

    /**
     * Shows an "ns" native interstitial by starting SplashActivity over the current activity. It
     * returns silently when no native data exists, logs and returns if the host activity is
     * finishing, and otherwise hands this provider to SplashActivity through its static setter
     * before the start, with the extra type "i".
     */
    private void launchSplashActivity() {
        if (nativeAdData == null) {
            return;
        }

        if (mActivity.get().isFinishing()) {
            AdLog.e("activity has finished, show fail !!! " + getAdConfig().name);
            return;
        }

        SplashActivity.setObj(this);
        Intent intent = new Intent(mActivity.get(), SplashActivity.class);
        intent.putExtra("type", "i");
        mActivity.get().startActivity(intent);
        // Passing 0 for both animations turns off the transition between the two activities.
        mActivity.get().overridePendingTransition(0, 0);
    }

    /**
     * Requests native ads and, when at least one comes back, keeps the first and downloads its
     * image with Glide. Only the image arriving sets adReady and fires onInterstitialLoaded; an
     * empty list, a failed image or an SDK no-ad result each end in onInterstitialLoadFailed with
     * a short reason.
     */
    private void loadNativeAd() {
        nativeAd = new NativeUnifiedAD(mActivity.get(), getAdConfig().appId, getAdConfig().posId,
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        if (list != null && list.size() > 0) {
                            nativeAdData = list.get(0);
                            // Glide is bound to the application context, so the image request is
                            // not tied to the activity's lifecycle.
                            Glide.with(mActivity.get().getApplicationContext()).
                                    load(nativeAdData.getImgUrl()).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    adReady = true;
                                    nativeAdImage = drawable;
                                    onInterstitialLoaded(getAdConfig().name);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    onInterstitialLoadFailed(getAdConfig().name, "nullNativeImage");
                                }
                            });
                        } else {
                            onInterstitialLoadFailed(getAdConfig().name, "nullNativeAd");
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        onInterstitialLoadFailed(getAdConfig().name, adError.getErrorMsg());
                    }
                });

        nativeAd.setVideoPlayPolicy(1);
        nativeAd.setVideoADContainerRender(1);
        // Asks for a single ad, which matches the listener only ever using list.get(0).
        nativeAd.loadData(1);
    }

    @Override
    public void showBanner(int position) {
        if (bannerContainer != null && adReady) {
            super.showBanner(position);

            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
        }
    }

    @Override
    protected void init() {
        if (channelState == 2) return;
        channelState = 2;
        String flavor = (String) SdkConfig.getConfigMap().get("flavor");
        int channel = 5;
        if (flavor.equals("oppo")) channel = 6;
        else if (flavor.equals("vivo")) channel = 7;
        else if (flavor.equals("hw")) channel = 8;
        else if (flavor.equals("yyb")) channel = 9;
        else if (flavor.equals("mi")) channel = 10;
        else if (flavor.equals("jinli")) channel = 11;
        else if (flavor.equals("mz")) channel = 13;
        AdLog.d("gdt channel: " + channel);
        GlobalSetting.setChannel(channel);
        channelState = 3;
    }

    @Override
    public boolean isLoaded() {
        if (getAdConfig().type == AdType.TYPE_INTERSTITIAL) {
            if (getAdConfig().subType.equals("ns")) {
                return adReady;
            }
            // The negated OR is true only if interstitialAd exists, isAdValid holds and adReady is
            // set.
            return !(interstitialAd == null || !isAdValid() || !adReady);
        } else if (getAdConfig().type == AdType.TYPE_REWARD_VIDEO) {
            return !(rewardVideoAd == null || !isAdValid() || rewardVideoAd.hasShown() || !adReady);
        } else if (getAdConfig().type == AdType.TYPE_SPLASH) {
            return !(splashAd == null || !adReady);
        } else if (getAdConfig().type == AdType.TYPE_BANNER) {
            return !(bannerView == null || !adReady);
        }
        return false;
    }

    @Override
    protected int getInitState() {
        return channelState;
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        if (rewardVideoAd != null && adReady) {
            rewardVideoAd.showAD();
        } else {
            AdLog.e("invalid ad show!");
        }
    }

    @Override
    public void showSplash() {
        super.showSplash();
        if (splashAd != null && adReady) {
            splashAd.showAd(splashContainer);
        }
    }

    @Override
    protected void loadInterstitial() {
        adReady = false;
        if (getAdConfig().subType.equals("ns")) {
            loadNativeAd();
        } else {
            boolean videoInsert = getAdConfig().subType.equals("v");
            if (interstitialAd != null) interstitialAd.destroy();
            interstitialAd = new UnifiedInterstitialAD(mActivity.get(), getAdConfig().appId, getAdConfig().posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    adReady = true;
                    onInterstitialLoaded(getAdConfig().name);
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError error) {
                    onInterstitialLoadFailed(getAdConfig().name, error.getErrorMsg());
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    onInterstitialShow(getAdConfig().name);
                }

                @Override
                public void onADClicked() {
                    onInterstitialClicked(getAdConfig().name);
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    onInterstitialClosed(getAdConfig().name);
                }
            });

            // The load call has to match the show call in showInterstitial, which uses
            // showFullScreenAD for "v" and show otherwise.
            if (videoInsert) {
                interstitialAd.loadFullScreenAD();
            } else {
                interstitialAd.loadAD();
            }
        }
    }

    @Override
    protected void loadRewardVideo() {
        adReady = false;
        rewardVideoAd = new RewardVideoAD(mActivity.get(), getAdConfig().appId, getAdConfig().posId,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        adReady = true;
                        rewardExpireTime = rewardVideoAd.getExpireTimestamp();
                    }

                    @Override
                    public void onVideoCached() {
                        onVideoAdLoaded(getAdConfig().name);
                        // Runs after onADLoad has stored rewardExpireTime, so the expiry reaches
                        // the base class in the same step as the loaded event.
                        setExpireTime(rewardExpireTime);
                    }

                    @Override
                    public void onADShow() {
                        onVideoAdShow(getAdConfig().name);
                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onReward() {
                        onVideoAdReward(getAdConfig().name);
                    }

                    @Override
                    public void onADClick() {
                        onVideoAdClicked(getAdConfig().name);
                    }

                    @Override
                    public void onVideoComplete() {
                        onVideoAdComplete(getAdConfig().name);
                    }

                    @Override
                    public void onADClose() {
                        onVideoAdClosed(getAdConfig().name);
                    }

                    @Override
                    public void onError(AdError error) {
                        onVideoAdFailed(getAdConfig().name, error.getErrorMsg());
                    }
                });
        rewardVideoAd.loadAD();
    }

    @Override
    protected void loadSplash() {
        adReady = false;
        splashAd = new SplashAD(mActivity.get(), null, getAdConfig().appId, getAdConfig().posId,
                new SplashADListener() {
                    @Override
                    public void onADPresent() {
                        // Presentation is reported through AdEventReporter before the base splash
                        // hook is called.
                        AdEventReporter.reportShow(getAdConfig(), getAdData());
                        onSplashShow();
                    }

                    @Override
                    public void onADClicked() {
                        onSplashClicked();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onADDismissed() {
                        // Dismissal is reported through onSplashSkip.
                        onSplashSkip();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        onSplashLoadFailed(error.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        adReady = true;
                        onSplashLoaded();
                    }

                    @Override
                    public void onADExposure() {
                    }
                }, 3000);
        splashAd.fetchAdOnly();

    }

    @Override
    protected void loadBanner(int width, int height) {
        adReady = false;
        // The previous banner is destroyed before the field is replaced, as for the interstitial.
        if (bannerView != null) bannerView.destroy();
        // 创建广告View
        bannerView = new UnifiedBannerView(mActivity.get(), getAdConfig().appId, getAdConfig().posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                onBannerLoadFailed(getAdConfig().name, error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // Banner readiness and the loaded event both come from onADReceive, so isLoaded
                // turns true exactly when onBannerLoaded fires.
                adReady = true;
                onBannerLoaded(getAdConfig().name);
            }

            @Override
            public void onADExposure() {
                onBannerShow(getAdConfig().name);
            }

            @Override
            public void onADClosed() {
                onBannerClosed(getAdConfig().name);
            }

            @Override
            public void onADClicked() {
                onBannerClicked(getAdConfig().name);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        bannerView.loadAD();
    }

    /**
     * Releases the native ad data; it does nothing before any native ad has loaded.
     */
    public void onDes() {
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }

    /**
     * Forwards a resume to the native ad data, and does nothing when no native ad has loaded.
     */
    public void onRes() {
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }

    @Override
    public void showInterstitial() {
        super.showInterstitial();
        if (getAdConfig().subType.equals("ns")) {
            launchSplashActivity();
        } else {
            if (interstitialAd != null && adReady) {
                if (getAdConfig().subType.equals("v")) {
                    interstitialAd.showFullScreenAD(mActivity.get());
                } else {
                    interstitialAd.show();
                }
            } else {
                AdLog.e("invalid ad show!");
            }
        }
    }

    /**
     * Builds the native interstitial inside the given activity: sets gdt_insert_layout, fills the
     * view fields, shows the cached image and binds nativeAdData to the container with a single
     * click view. It needs a completed native load, because it uses nativeAdData and nativeAdImage
     * directly. Tapping the close icon finishes the activity and reports the close.
     */
    public void snii(final Activity activity) {
        activity.setContentView(R.layout.gdt_insert_layout);
        nativeAdContainer = activity.findViewById(R.id.native_ad_container);
        mediaView = activity.findViewById(R.id.gdt_media_view);
        rootLayout = activity.findViewById(R.id.native_insert_ad_root);
        insertImage = activity.findViewById(R.id.df_insert_img);
        mProgressBar = activity.findViewById(R.id.df_insert_loading);
        insertImage.setImageDrawable(nativeAdImage);
        closeIcon = activity.findViewById(R.id.df_insert_close_icon_img);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                onInterstitialClosed(getAdConfig().name);
            }
        });

        // either only the image or the whole ad root takes clicks
        View adClickView = rootLayout;
        if (getAdConfig().imageClickOnly) {
            adClickView = insertImage;
        }
        // Only views in this list register ad clicks, so the imageClickOnly setting decides
        // whether the whole root or just the image reacts.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adClickView);
        nativeAdData.bindAdToView(activity, nativeAdContainer, null, clickViews);
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onInterstitialShow(getAdConfig().name);
            }

            @Override
            public void onADError(AdError adError) {
                // A binding or display error is reported as an interstitial load failure.
                onInterstitialLoadFailed(getAdConfig().name, adError.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                onInterstitialClicked(getAdConfig().name);
                // An image ad closes on click, finishing the activity and reporting the close; a
                // video ad stays on screen.
                if (nativeAdData.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
                    activity.finish();
                    onInterstitialClosed(getAdConfig().name);
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        });

        // For video ads the progress bar and media view become visible, and onVideoStart later
        // hides the bar and the static image. Image ads leave both as the layout defines them.
        if (nativeAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            mProgressBar.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            nativeAdData.setVideoMute(false); //设置视频是否静音
            // Default builder settings are used for the video options.
            VideoOption option = new VideoOption.Builder().build();

            nativeAdData.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                }

                @Override
                public void onVideoStart() {
                    // Once playback starts, the loading bar and the placeholder image are hidden
                    // so that only the video shows.
                    mProgressBar.setVisibility(View.GONE);
                    insertImage.setVisibility(View.GONE);
                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoError(AdError adError) {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }


    }
}
