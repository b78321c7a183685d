/* Stand-in for the Pangle (com.bytedance.sdk.openadsdk) ad SDK; see README. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        MANAGER.setAppId(config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
