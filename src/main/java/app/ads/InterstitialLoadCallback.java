/*
 * Feeds Google interstitial load results into InterstitialManager. A loaded ad becomes its current
 * ad with a FullScreenCallback attached. A failed load clears it, so the next showAd reports
 * error.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import androidx.annotation.NonNull;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final InterstitialManager manager;
    final Activity activity;

    public InterstitialLoadCallback(InterstitialManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        manager.ad = interstitialAd;
        // The callback is attached as soon as the ad is stored, so a later dismissal or show
        // failure reaches the manager.
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        manager.ad = null;
    }
}
