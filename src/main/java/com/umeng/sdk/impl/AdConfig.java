/*
 * Parses one placement entry of the SDK config into final fields. optString gives "" for any
 * absent field, and the type string is mapped to an AdType constant while the raw string is kept.
 * The whole entry is kept too for fields read elsewhere.
 */
package com.umeng.sdk.impl;

import org.json.JSONObject;

/**
 * One placement of the SDK config, read from its entry under "ads". Absent ids are "".
 */
public class AdConfig {
    public final String name;
    /**
     * An AdType constant; TYPE_UNKNOWN for a missing or unrecognized "type".
     */
    public final int type;
    public final String typeName;
    public final String subType;
    public final String sdkName;
    public final String appId;
    public final String appKey;
    public final String posId;
    public final String codeId;
    public final String unitId;
    public final String placementId;
    public final boolean imageClickOnly;
    /** The whole entry, for the fields only AdLoader reads (id, img, link). */
    public final JSONObject entry;

    public AdConfig(String name, JSONObject entry) {
        this.name = name;
        this.entry = entry;
        typeName = entry.optString("type");
        // For example, "type":"video" gives TYPE_REWARD_VIDEO with typeName "video";
        // "type":"native" gives TYPE_UNKNOWN.
        if ("interstitial".equals(typeName)) type = AdType.TYPE_INTERSTITIAL;
        else if ("video".equals(typeName)) type = AdType.TYPE_REWARD_VIDEO;
        else if ("splash".equals(typeName)) type = AdType.TYPE_SPLASH;
        else if ("banner".equals(typeName)) type = AdType.TYPE_BANNER;
        else type = AdType.TYPE_UNKNOWN;
        subType = entry.optString("subType");
        sdkName = entry.optString("sdk");
        appId = entry.optString("appId");
        appKey = entry.optString("appKey");
        posId = entry.optString("posId");
        codeId = entry.optString("codeId");
        unitId = entry.optString("unitId");
        placementId = entry.optString("placementId");
        // Defaults to false when the entry lacks the key.
        imageClickOnly = entry.optBoolean("imageClickOnly", false);
    }

    @Override
    public String toString() {
        // For example, a placement "main" with type "video", no subType and sdk "x" prints
        // AdConfig{main, video/, x}.
        return "AdConfig{" + name + ", " + typeName + "/" + subType + ", " + sdkName + "}";
    }
}
