/* Stand-in for the Google Mobile Ads SDK (no Play services here): no ads are served; every load fails with "no fill" (code 3) on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** initialize does nothing but call its listener on the main looper. */
public class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing here, while the real call starts initializing the SDK.
     */
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            LoadAdError.postToMain(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }
}
