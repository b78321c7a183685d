/*
 * Hosts the game on a Cocos2dxActivity and connects it to the payment, ad and analytics SDKs.
 * onCreate stores the static instance, registers it as a DfSdk listener and initializes Recharge
 * and UMGameAgent. The lifecycle methods then forward pause, resume, destroy and activity results
 * to those SDKs. Rewarded-video callbacks from DfSdk go straight to native methods. exitGame may
 * be called from any thread, because it reposts the exit confirmation onto the main looper.
 */
package com.df.game.bpsn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.df.recharge.ExitListener;
import com.df.recharge.Recharge;
import com.df.sdk.AdManager;
import com.df.sdk.DfSdk;
import com.selbera.app.AppConfig;
import com.fennevan.sdk.Sdk;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements DfSdk.Listener {
    /**
     * Set in onCreate and never cleared, so getinstance returns null before the first onCreate.
     */
    private static AppActivity _instance;

    private ViewGroup mViewB;
    private ViewGroup mBannerContainer;
    public native void showMeTheMoney();

    /**
     * Runs on the main looper because exitConfirm shows a Toast. The exitConfirm in Recharge,
     * which WxAlipayRecharge does not override, calls onExitGame only on a second call within 3000
     * ms, so a single call just shows the prompt.
     */
    public static void exitGame() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Recharge.get().exitConfirm(_instance, new ExitListener() {
                    @Override
                    public void onExitGame() {
                        _instance.finish();
                    }
                });
            }
        });
    }

    public static AppActivity getinstance() {
        return _instance;
    }

    public native void onVideoReady();
    public native void onVideoReward();

    /**
     * DfSdk listener callbacks: the two reward-video events are handed to native code, and the
     * interstitial and banner events are ignored.
     */
    @Override
    public void onRewardVideoReward() {
        onVideoReward();
    }

    @Override
    public void onRewardVideoReady() {
        onVideoReady();
    }

    @Override
    public void onInterstitialReady() {
    }

    @Override
    public void onBannerReady() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // onResume sets the same immersive flags again each time the activity returns.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        // exitGame dereferences _instance without a null check, so it must not run before this
        // assignment.
        _instance = this;
        DfSdk.addListener(this);

        // DESC: 初始化支付SDK
        Recharge.get().onCreate(this, AppConfig.getParams());
        // Passes the launching intent to the recharge service; the Recharge and WxAlipayRecharge
        // versions both leave it unused.
        Recharge.get().handleIntent(getIntent());

        // DESC: 初始化统计SDK
        UMGameAgent.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast reaches onActivityResult, which RechargeService does not declare;
        // WxAlipayRecharge handles request code 999 coming back from RechargeActivity.
        super.onActivityResult(requestCode, resultCode, data);
        ((Recharge) Recharge.get()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.clearAds();
        // Unregistering stops DfSdk from calling back into a destroyed activity.
        DfSdk.removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.get().onGamePause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        AdManager.cacheAds(this, mBannerContainer);
        UMGameAgent.onResume(this);

        Sdk.get().onGameResume();
    }
}
