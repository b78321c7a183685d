/*
 * Base startup screen. onCreate requests three permissions, and their result starts ad reporting
 * and loads a splash ad into sp_layout. A timer message (code 10) and the splash callbacks all
 * lead to proceedAfterSplash, which acts only once. It then opens the subclass's main activity
 * directly, or first shows PrivateDialog when the privacy text is enabled and has not been
 * accepted. Subclasses must override getMainActivityClass and call setPrivateConfig before the
 * permission result arrives.
 */
package com.fennevan.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.fennevan.sdk.AdListener;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.R;
import com.umeng.sdk.impl.SdkApplication;
import com.umeng.sdk.impl.AdLog;
import com.df.recharge.Prefs;

public class BaseSplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private String privateFileName;
    private boolean showPrivate;
    /**
     * Set on the first call to proceedAfterSplash, so a later timeout or splash callback cannot
     * launch the main activity a second time.
     */
    private boolean proceeded;

    /**
     * Code 10 is the fallback timeout that moves on when the splash SDK reports nothing in time.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                AdLog.d();
                proceedAfterSplash();
                return true;
            }
            return false;
        }
    });

    private void proceedAfterSplash() {
        // Only the first of the callbacks and the timer proceeds; it clears the pending timeout.
        if (proceeded) {
            return;
        }
        proceeded = true;
        mHandler.removeCallbacksAndMessages(null);
        // The dialog is skipped when showPrivate is false or when Prefs already records acceptance
        // as true.
        if (!showPrivate || (boolean) Prefs.get("is_private_show", false)) {
            launchMainActivity();
            return;
        }
        PrivateDialog dialog = new PrivateDialog(this, privateFileName, new PrivateDialog.OnPrivacyAcceptedListener() {
            @Override
            public void onAccepted() {
                launchMainActivity();
            }
        });
        dialog.show();
    }

    private void launchMainActivity() {
        // Finishing first removes the splash from the back stack, and the zero transition avoids
        // an animation between the two screens.
        finish();
        startActivity(new Intent(this, getMainActivityClass()));
        overridePendingTransition(0, 0);
    }

    private void showSplashAd() {
        // The 3500 ms timer lets the screen move on even if the splash neither loads nor fails.
        mHandler.sendEmptyMessageDelayed(10, 3500);
        View container = findViewById(R.id.sp_layout);
        Sdk.get().loadSplash(this, "s", (FrameLayout) container, new AdListener() {
            @Override
            public void onSplashLoadFailed(String reason) {
                proceedAfterSplash();
            }

            @Override
            public void onSplashLoaded() {
                if (isFinishing()) {
                    return;
                }
                Sdk.get().showSplash("s");
                // Once the ad is loaded, the 3500 ms timer is replaced by one of 3000 ms counted
                // from showSplash. onSplashShow later clears that timer too, leaving time-over or
                // skip to proceed.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(10, 3000);
            }

            @Override
            public void onSplashTimeOver() {
                proceedAfterSplash();
            }

            @Override
            public void onSplashSkip() {
                proceedAfterSplash();
            }

            @Override
            public void onSplashShow() {
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }


    /**
     * launchMainActivity builds its Intent from this value, so a subclass must return a real
     * activity class.
     */
    protected Class<?> getMainActivityClass() {
        return null;
    }

    protected void setPrivateConfig(String fileName, boolean show) {
        privateFileName = fileName;
        showPrivate = show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_main_df);
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 1024);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1024 matches the request made in onCreate. grantResults is not checked, so the splash
        // runs whether the permissions were granted or denied.
        if (requestCode == 1024) {
            AdLog.d("onRequestPermissionsResult");
            // Requires the Application to extend SdkApplication, as GameApplication does.
            SdkApplication app = (SdkApplication) getApplication();
            app.initAdReporting();
            showSplashAd();
        }
    }
}
