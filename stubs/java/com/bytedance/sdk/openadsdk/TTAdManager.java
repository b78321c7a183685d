/* Stand-in for the Pangle (com.bytedance.sdk.openadsdk) ad SDK; see README. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private String appId;

    public TTAdManager setAppId(String id) {
        appId = id;
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
