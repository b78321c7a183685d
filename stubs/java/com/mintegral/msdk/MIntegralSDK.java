/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private Map<String, String> config;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_key", appKey);
        return map;
    }

    /**
     * Only keeps the map, while the real Mintegral SDK starts its ad services here.
     */
    public void init(Map<String, String> configuration, Context context) {
        config = configuration;
    }

    public Map<String, String> getConfig() {
        return config;
    }
}
