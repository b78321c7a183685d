/*
 * Collects build settings into one map read by application start-up and the start screen. The
 * PAY_MAP entries are added last.
 */
package com.selbera.app;

import com.selbera.base.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    /**
     * An anonymous HashMap subclass filled in its initializer. Because putAll runs last, a PAY_MAP
     * entry replaces an earlier key with the same name. getParams returns this same map, so a
     * caller's changes are seen by every other reader.
     */
    protected static Map<String, Object> params = new HashMap<String, Object>() {
        {
            put("appName", BuildConfig.APP_NAME);
            put("debuggable", BuildConfig.DEBUG);
            put("isPortrait", BuildConfig.IS_PORTRAIT);
            put("lcClassName", BuildConfig.LC_CLASS_NAME);
            put("flavor", BuildConfig.FLAVOR);
            put("versionCode", BuildConfig.VERSION_CODE);
            put("packageName", BuildConfig.APPLICATION_ID);
            put("useLocalCfg", false);
            put("privateFile", BuildConfig.PRIVATE_FILE);
            put("showPrivate", BuildConfig.PRIVATE_SHOW);
            putAll(BuildConfig.PAY_MAP);
        }
    };

    public static Map<String, Object> getParams() {
        return params;
    }
}
