/*
 * Static getters that expose build constants and the UUID held by SdkApplication.
 */
package com.selbera.base;

import com.umeng.sdk.impl.SdkApplication;

public class Config {

    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }

    public static int getVersion() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getUUID() {
        return SdkApplication.getUUID();
    }

    public static String getApp() {
        return BuildConfig.LC_CLASS_NAME;
    }
}
