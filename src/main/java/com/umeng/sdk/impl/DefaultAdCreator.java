/*
 * Chooses the provider from adConfig.sdkName, with "csj", "gdt" and "mtg" each mapping to their
 * own adapter. Any other name, including null, yields null.
 */
package com.umeng.sdk.impl;

public class DefaultAdCreator implements AdCreator {

    @Override
    public AdProvider createAd(AdConfig adConfig) {
        if ("csj".equals(adConfig.sdkName)) {
            return new TtAdapter(adConfig);
        } else if ("gdt".equals(adConfig.sdkName)) {
            return new GdtAdProvider(adConfig);
        } else if ("mtg".equals(adConfig.sdkName)) {
            return new MintegralAdapter(adConfig);
        }
        return null;
    }
}
