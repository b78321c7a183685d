/*
 * Integer codes for ad formats, compared with AdConfig.type to choose load paths.
 */
package com.umeng.sdk.impl;

public class AdType {

    public static int TYPE_INTERSTITIAL = 1;
    public static int TYPE_REWARD_VIDEO = 2;
    public static int TYPE_SPLASH = 3;
    public static int TYPE_BANNER = 4;
    public static int TYPE_UNKNOWN = 99;

}
