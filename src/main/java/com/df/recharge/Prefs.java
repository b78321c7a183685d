/*
 * Typed static access to one SharedPreferences file, with get, put, contains and remove on a
 * shared handle. The handle is created by setPackageName, so that call must come first. get and
 * put branch on the runtime type of the default or value, so the same key has to be read and
 * written with one type throughout.
 */
package com.df.recharge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store in the SharedPreferences file named by setPackageName. get and put take the
 * value's type from the default or the value: String, Boolean, Integer, Long or Float.
 */
public class Prefs {
    /**
     * Null until setPackageName runs, so every other method throws NullPointerException before it.
     */
    private static SharedPreferences sPrefs;

    public static void setPackageName(Context context, String name) {
        sPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defValue) {
        // SharedPreferences throws ClassCastException when the stored value has a different type
        // than the one asked for, e.g. a key put as Integer and read with a Long default.
        if (defValue instanceof Boolean) return sPrefs.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Integer) return sPrefs.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return sPrefs.getLong(key, (Long) defValue);
        if (defValue instanceof Float) return sPrefs.getFloat(key, (Float) defValue);
        // Any default that is not one of the four boxed types must be a String or null, or the
        // cast throws ClassCastException.
        return sPrefs.getString(key, (String) defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sPrefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, (String) value);
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get already sees the value.
        editor.apply();
    }

    public static boolean contains(String key) {
        return sPrefs.contains(key);
    }

    public static void remove(String key) {
        sPrefs.edit().remove(key).apply();
    }
}
