/*
 * Drives the Facebook splash interstitial that SplashInterstitialLoadCallback loads when the
 * Google splash ad fails. It shows the ad as soon as it loads. It opens the target activity, using
 * the callback's fields, when the ad is dismissed or fails to load. All other events are ignored.
 */
package app.ads;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookFallbackListener implements InterstitialAdListener {
    private final com.facebook.ads.InterstitialAd interstitialAd;
    private final SplashInterstitialLoadCallback callback;
    public FacebookFallbackListener(SplashInterstitialLoadCallback callback, com.facebook.ads.InterstitialAd interstitialAd) {
        this.callback = callback;
        this.interstitialAd = interstitialAd;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }
    @Override
    public void onAdLoaded(Ad ad) {
        // The target is not started here; it opens only from onInterstitialDismissed, after the ad
        // closes.
        interstitialAd.show();
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        callback.activity.startActivity(new Intent(callback.activity, callback.targetClass));
    }
    @Override
    public void onAdClicked(Ad ad) {
    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }
    @Override
    public void onInterstitialDismissed(Ad ad) {
        callback.activity.startActivity(new Intent(callback.activity, callback.targetClass));
    }
}
