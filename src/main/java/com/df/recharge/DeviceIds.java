/*
 * Reads device identifiers for payment requests and returns "" instead of null when a value cannot
 * be read. getAndroidID reads the secure setting, and getIMEI returns "" without the
 * READ_PHONE_STATE permission.
 */
package com.df.recharge;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class DeviceIds {
    /**
     * Maps both null and an empty string to "", so callers never receive null.
     */
    private static String nullToEmpty(String s) {
        if (TextUtils.isEmpty(s)) return "";
        return s;
    }

    private static String readAndroidId(Context context) {
        try {
            ContentResolver r = context.getContentResolver();
            return nullToEmpty(Settings.Secure.getString(r, Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getAndroidID(Context context) {
        try {
            // Checks by reflection that the ANDROID_ID constant exists before reading it; a
            // missing field goes to the catch and returns "".
            Field field = Settings.Secure.class.getDeclaredField("ANDROID_ID");
            if (field == null)
                return "";
            return readAndroidId(context);

        } catch (NoSuchFieldException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        String imei = "";
        int checkResult = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        // Without the runtime permission the telephony service is not queried at all.
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        TelephonyManager tm = getTelephonyManager(context);
        // getDeviceId can return null, which the next line maps to "".
        imei = tm.getDeviceId();

        if (imei == null) return "";
        return imei;
    }

}
