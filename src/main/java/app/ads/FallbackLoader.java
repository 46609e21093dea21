/*
 * Loads Facebook Audience Network ads into containers that a screen passes in. Each method reads a
 * placement id from AdPrefs, falls back to a fixed id when none is stored, starts an asynchronous
 * load, and lets the listener show or hide the container when the result arrives. The prefs are
 * read through the activity given to the constructor, while the ad is built with the activity
 * passed to each call.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

/**
 * Facebook Audience Network ads for the slots that AdMob could not fill. Placement ids come from
 * the stored ad settings (AdBootstrap's FB keys). When Facebook has no ad either, the container
 * is hidden.
 */
public class FallbackLoader {

    public Activity activity;
    public AdPrefs prefs;

    public FallbackLoader(Activity activity) {
        this.activity = activity;
        this.prefs = new AdPrefs(activity);
    }

    public void loadNativeFallback(Activity activity, NativeAdLayout nativeAdLayout) {
        // A screen without this container skips the fallback.
        if (nativeAdLayout == null) {
            return;
        }
        String placementId = prefs.get(AdBootstrap.KEY_FB_NATIVE);
        // Without a stored id the native load uses this fixed string as its placement id.
        if (placementId == null) {
            placementId = "YOUR_FB_NATIVE_PLACEMENT_ID";
        }
        final NativeAd nativeAd = new NativeAd(activity, placementId);
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The callback keeps the layout it captured, so it must stay the one the screen
                // shows.
                nativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the container's visibility changes here; its child views are left as they
                // are.
                nativeAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is attached through the load config; no result arrives before this call.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    public void loadBannerFallback(Activity activity, FrameLayout frameLayout) {
        if (frameLayout == null) {
            return;
        }
        String placementId = prefs.get(AdBootstrap.KEY_FB_BANNER);
        if (placementId == null) {
            // The banner falls back to a string resource rather than a literal.
            placementId = activity.getString(R.string.fb_banner_ad_id);
        }
        final AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the whole slot is hidden, so no empty space is left on screen.
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The failed AdMob view is replaced by the Facebook banner.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // loadAd returns at once; the banner enters the layout only in onAdLoaded.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build());
    }
}
