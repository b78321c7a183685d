package com.umeng.sdk.impl;

import com.fennevan.sdk.Sdk;

/**
 * Values of the SDK config asset that the reporting needs.
 */
public class SdkConfig2 {
    public static String getAppKey() {
        return Sdk.get().getConfig().optString("appKey");
    }
}
