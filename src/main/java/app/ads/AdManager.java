/*
 * Gives screens their ad placements. Native and banner ads load from Google Mobile Ads with ids
 * from AdIdConfig and hand over to FallbackLoader when a load fails. Interstitial navigation goes
 * through the InterstitialManager singleton. The constructor starts the SDK, points the static
 * adIds at a fresh AdIdConfig and starts loading an interstitial, so an ad can be ready by the
 * first show call. A shown interstitial's callback, not this class, starts the target activity,
 * and when the Google ad is missing that callback first tries the Facebook manager.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

public class AdManager {

    public static InterstitialAd interstitialAd;
    /**
     * showCount and showEvery gate showInterstitialThenStart. With showEvery 2 and showCount
     * starting at 1, the first call starts the intent at once and raises showCount to 2. The
     * second call resets it to 1 and tries an ad, so every second call tries one.
     */
    public int showCount = 1;
    public int showEvery = 2;
    public ConnectivityManager connectivityManager;
    /**
     * Static, so all instances share it and each new AdManager replaces it.
     */
    public static AdIdConfig adIds;
    public Activity activity;

    public FallbackLoader fallbackLoader;

    public AdManager(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(activity, initializationStatus -> {});

        adIds = new AdIdConfig(activity);
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        initInterstitial(activity);
        fallbackLoader = new FallbackLoader(activity);
    }

    public void loadNativeAd(
            Activity activity,
            TemplateView templateView,
            NativeAdLayout nativeAdLayout,
            boolean fallbackToFacebook
    ) {
        try {
            MobileAds.initialize(activity);
            String nativeId = adIds.getNativeId();
            new AdLoader.Builder(activity, nativeId)
                    .forNativeAd(nativeAd -> {
                        templateView.setVisibility(View.VISIBLE);
                        templateView.setNativeAd(nativeAd);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The template is hidden first, so an empty template takes no space
                            // while FallbackLoader fills nativeAdLayout.
                            templateView.setVisibility(View.GONE);
                            fallbackLoader.loadNativeFallback(activity, nativeAdLayout);
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInterstitialThenStart(Activity activity, Intent intent) {
        if (showEvery <= showCount) {
            showCount = 1;
            try {
                InterstitialManager.getInstance().showAd(activity, new ShowThenStartCallback(this, activity, intent));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            activity.startActivity(intent);
            showCount++;
        }
    }

    /**
     * Unlike showInterstitialThenStart, this skips the every-second-call gate, though
     * InterstitialManager's own cooldown still applies.
     */
    public void showInterstitialForResult(Activity activity, Intent intent, int requestCode) {
        try {
            InterstitialManager.getInstance().showAd(activity, new ShowThenStartForResultCallback(this, activity, intent, requestCode));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final AdSize createAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Converts the screen width to density-independent pixels, which the adaptive banner size
        // expects; for example 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public void loadBanner(Activity activity, FrameLayout frameLayout) {
        try {
            BaseAdView adView = new AdView(activity);
            adView.setAdUnitId(adIds.getBannerId());
            frameLayout.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.setAdSize(createAdSize(activity));
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override public void onAdLoaded() {
                    // The container is made visible only after a successful load.
                    frameLayout.setVisibility(View.VISIBLE);
                }
                @Override public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    fallbackLoader.loadBannerFallback(activity, frameLayout);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initInterstitial(Activity activity) {
        InterstitialManager.getInstance().reload(activity);
    }
}
