/* Stand-in for the Google Mobile Ads SDK (no Play services here): no ads are served; every load fails with "no fill" (code 3) on the main looper. */
package com.google.android.gms.ads.nativead;

/** Never instantiated here: AdLoader never delivers a native ad. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
