// Stand-in for Google Mobile Ads (AdMob, an ad service that is not rebuilt here).
package com.google.android.gms.ads;

/**
 * An enum here; the real AdSize is a class carrying dimensions.
 */
public enum AdSize {
    SMART_BANNER, MEDIUM_RECTANGLE
}
