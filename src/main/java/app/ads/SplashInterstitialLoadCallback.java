/*
 * Ends the splash sequence started by AdBootstrap. A loaded Google splash ad starts the target
 * activity and then shows. A failed load tries a Facebook splash interstitial, whose listener
 * opens the target afterwards.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import androidx.annotation.NonNull;

public class SplashInterstitialLoadCallback extends InterstitialAdLoadCallback {

    final Activity activity;
    final Class<?> targetClass;

    public SplashInterstitialLoadCallback(Activity activity, Class<?> targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // The target is started before show and no full-screen callback is attached, so nothing
        // waits for the ad to close on this path.
        activity.startActivity(new Intent(activity, targetClass));
        interstitialAd.show(activity);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        com.facebook.ads.InterstitialAd fbInterstitial =
                new com.facebook.ads.InterstitialAd(
                        activity,
                        "YOUR_FB_SPLASH_INTERSTITIAL_PLACEMENT_ID"
                );
        FacebookFallbackListener fbListener = new FacebookFallbackListener(this,fbInterstitial);
        fbInterstitial.loadAd(
                fbInterstitial.buildLoadAdConfig().withAdListener(fbListener).build());
    }
}
