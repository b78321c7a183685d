/*
 * Static logging helpers writing debug and error lines under one tag; d() logs its caller's stack
 * frame.
 */
package com.umeng.sdk.impl;

import android.util.Log;

public class AdLog {
    private static final String TAG = "AdSdk";

    /**
     * Private so the class is used only through its static methods.
     */
    private AdLog() {
    }

    /**
     * Logs the calling method. Stack index 3 skips the VM and Thread frames and this method.
     */
    public static void d() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[3].toString());
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
