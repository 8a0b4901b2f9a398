// Stand-in for the Facebook Audience Network SDK (an ad service that is not rebuilt here).
package com.facebook.ads;

/**
 * No methods here; the real Ad declares loadAd and destroy.
 */
public interface Ad {
}
