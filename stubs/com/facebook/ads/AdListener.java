/* Stand-in for the Facebook Audience Network SDK (its real SDK loads code at run time): no ads are served; every load calls onError(ad, AdError.NO_FILL) (1001 "No Fill") on the main looper. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
