/*
 * Static access to the app params handed over by SdkApplication.initSdk, and to the "appKey" of
 * the loaded SDK config.
 */
package com.umeng.sdk.impl;

import com.fennevan.sdk.Sdk;

import java.util.Map;

/**
 * The app params (appName, flavor, debuggable, isPortrait, ...) that SdkApplication.initSdk hands
 * over, and the reporting's app key from the SDK config asset.
 */
public class SdkConfig {
    private static Map<String, Object> sConfigMap;

    /**
     * Package-private, so only code in this package sets it; null until initSdk runs.
     */
    static void setConfigMap(Map<String, Object> configMap) {
        sConfigMap = configMap;
    }

    public static Map<String, Object> getConfigMap() {
        return sConfigMap;
    }

    public static String getAppKey() {
        // Needs Sdk.init first; gives "" when the config has no "appKey".
        return Sdk.get().getConfig().optString("appKey");
    }
}
