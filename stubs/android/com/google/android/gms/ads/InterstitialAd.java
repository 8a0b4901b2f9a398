// Stand-in for Google Mobile Ads (AdMob, an ad service that is not rebuilt here).
// No ad network is reached: loadAd() only logs the ad unit, so no ad ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored, so unlike the real class no listener callback fires.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdMob", "interstitial " + adUnitId + ": no ad network");
    }

    public void show() {
    }
}
