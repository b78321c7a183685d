/*
 * Contract for turning one ad configuration into the provider that serves it.
 */
package com.umeng.sdk.impl;

public interface AdCreator {

    AdProvider createAd(AdConfig adConfig);

}
