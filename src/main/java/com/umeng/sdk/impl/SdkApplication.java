/*
 * Application base that sets up the SDK. initSdk stores the app params, opens the Prefs file named
 * by the "packageName" param and initializes Sdk. Ad event reporting starts separately in
 * initAdReporting. getUUID keeps a per-install id in Prefs, so Prefs must be set up before it is
 * used.
 */
package com.umeng.sdk.impl;

import android.app.Application;

import com.df.recharge.Prefs;
import com.fennevan.sdk.Sdk;

import java.util.Map;
import java.util.UUID;

/**
 * Application base of the SDK.
 */
public class SdkApplication extends Application {

    /**
     * Hands the app params to SdkConfig and sets up the SDK: its prefs and its config.
     */
    protected void initSdk(Map<String, Object> params) {
        SdkConfig.setConfigMap(params);
        // Prefs is opened before Sdk.init; getUUID and Sdk.onGameResume read it.
        Prefs.setPackageName(this, (String) params.get("packageName"));
        Sdk.get().init(this);
    }

    /**
     * Called once the permissions were answered, before the first ad: ad event reporting starts
     * here.
     */
    public void initAdReporting() {
        AdEventReporter.init(this);
    }

    /**
     * Made once and kept in Prefs, so it stays the same across starts.
     */
    public static String getUUID() {
        String uuid = (String) Prefs.get("sdk_uuid", "");
        // Empty means no id was stored yet; the first call stores one, and later calls return it.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            Prefs.put("sdk_uuid", uuid);
        }
        return uuid;
    }
}
