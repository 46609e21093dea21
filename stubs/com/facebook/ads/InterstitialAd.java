/* Stand-in for the Facebook Audience Network SDK (its real SDK loads code at run time): no ads are served; every load calls onError(ad, AdError.NO_FILL) (1001 "No Fill") on the main looper. */
package com.facebook.ads;

import android.content.Context;

/** Never loaded: show() returns false and reports AdError.INTERNAL_ERROR to the listener. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AdError.post(listener, this, AdError.NO_FILL);
    }

    /**
     * Always returns false and posts INTERNAL_ERROR to the listener kept by the last loadAd, where
     * the real SDK shows a loaded ad; before any load, nothing is posted.
     */
    public boolean show() {
        AdError.post(listener, this, AdError.INTERNAL_ERROR);
        return false;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
