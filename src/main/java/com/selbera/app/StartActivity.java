/*
 * Start screen that opens AppActivity. It releases data.zip and calls the helpers before the base
 * onCreate requests permissions.
 */
package com.selbera.app;

import android.os.Bundle;

import com.df.game.bpsn.AppActivity;
import com.fennevan.app.BaseSplashActivity;
import com.example.utils.UnzipAssets;
import com.game.send.photo;
import com.gametool.game.Base;

public class StartActivity extends BaseSplashActivity {

    @Override
    protected Class<?> getMainActivityClass() {
        return AppActivity.class;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        UnzipAssets.releaseData(this, "data.zip");
        photo.r(this);
        super.onCreate(bundle);
        // Set after super.onCreate, but before the permission result can call proceedAfterSplash.
        setPrivateConfig((String) AppConfig.getParams().get("privateFile"), (Boolean) AppConfig.getParams().get("showPrivate"));
    }

    @Override
    protected void onStart() {
        Base.postRequest(this);
        super.onStart();
    }
}
