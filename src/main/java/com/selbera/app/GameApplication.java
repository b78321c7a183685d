/*
 * Application start-up that sets up the ad front end, the SDK base class, recharge and another
 * SDK, in that order. This runs only in the process named after the application id.
 */
package com.selbera.app;

import android.app.ActivityManager;
import android.content.Context;
import android.deamon.sdk.Sdk;

import com.df.recharge.Recharge;
import com.df.sdk.AdManager;
import com.selbera.base.BuildConfig;
import com.umeng.sdk.impl.SdkApplication;

import java.util.List;

public class GameApplication extends SdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Any other process of the app runs only the base onCreate.
        if (!isMainProcess()) {
            return;
        }
        AdManager.init(this);
        initSdk(AppConfig.getParams());
        Recharge.get().init(this, AppConfig.getParams());
        Sdk.init(this);
    }

    /**
     * Finds this pid among the running processes and compares its name with APPLICATION_ID. A null
     * list or a missing pid returns false, which skips setup.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                String processName = process.processName;
                return processName.equals(BuildConfig.APPLICATION_ID);
            }
        }
        return false;
    }
}
