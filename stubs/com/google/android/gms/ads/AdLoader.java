/* Stand-in for the Google Mobile Ads SDK (no Play services here): no ads are served; every load fails with "no fill" (code 3) on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always posts no fill to the AdListener on the main looper, where the real loader requests
     * ads; the listener passed to forNativeAd is dropped.
     */
    public void loadAd(AdRequest adRequest) {
        LoadAdError.postToMain(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** Kept for the shape only: no native ad ever loads here. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
