package com.umeng.sdk.impl;

public class DefaultAdCreator implements AdCreator {

    @Override
    public AdProvider createAd(AdConfig adg) {
        // sdkName is compared from the literal side, so a null name is allowed. Unknown or null
        // names return null, which callers must handle.
        if ("csj".equals(adg.sdkName)) {
            return new TtAdapter(adg);
        } else if ("gdt".equals(adg.sdkName)) {
            return new GdtAdProvider(adg);
        } else if ("mtg".equals(adg.sdkName)) {
            return new MintegralAdapter(adg);
        }
        return null;
    }
}
