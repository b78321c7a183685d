/*
 * An immutable pair of the loaded ad's id and its placement config, passed to the event reports.
 */
package com.umeng.sdk.impl;

/**
 * A loaded ad: its id and the placement it was loaded for.
 */
public class AdData {
    private final String adId;
    private final AdConfig adConfig;

    public AdData(String adId, AdConfig adConfig) {
        this.adId = adId;
        this.adConfig = adConfig;
    }

    public String getAdId() {
        return adId;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
