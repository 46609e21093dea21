/* Stand-in for the Google Mobile Ads SDK (no Play services here): no ads are served; every load fails with "no fill" (code 3) on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty FrameLayout; loadAd reports "no fill" to the listener set at delivery time. */
public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posts no fill even if setAdUnitId or setAdSize was never called, where the real SDK throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest adRequest) {
        LoadAdError.postToMain(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
