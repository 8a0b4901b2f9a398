// Stand-in for Google Mobile Ads (AdMob, an ad service that is not rebuilt here).
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; the real class also has onAdFailedToLoad and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
