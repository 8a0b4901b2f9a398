// Stand-in for the Facebook Audience Network SDK (an ad service that is not rebuilt here).
// No ad network is reached: loadAd() reports a network error to the listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    /**
     * Ignores placementId and adSize, which the real AdView uses.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError(1000, "Network Error: no ad network in this build"));
        }
    }
}
