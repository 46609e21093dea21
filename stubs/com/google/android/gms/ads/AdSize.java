/* Stand-in for the Google Mobile Ads SDK (no Play services here): no ads are served; every load fails with "no fill" (code 3) on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner: the given width in dp, 50 dp high here. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
