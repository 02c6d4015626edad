package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK (an ad service is not rebuilt): the banner sizes the app names.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
