package com.umeng.sdk.impl;

import java.util.Map;

/**
 * The app params (appName, flavor, debuggable, isPortrait, ...) that SdkApplication.initSdk hands
 * over.
 */
public class SdkConfig {
    private static Map<String, Object> sConfigMap;

    static void setConfigMap(Map<String, Object> configMap) {
        sConfigMap = configMap;
    }

    public static Map<String, Object> getConfigMap() {
        return sConfigMap;
    }
}
