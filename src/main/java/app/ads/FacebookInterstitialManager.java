/*
 * Keeps one Facebook interstitial for the second step of navigation, used when the Google
 * interstitial reports an error. showAd stores the caller's callback and either shows the loaded
 * ad or answers at once. The listener later reports error or dismissed to that callback and then
 * clears it, so each callback gets at most one result. After a dismissal the ad is dropped, a
 * one-second cooldown starts and the next ad loads.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;

@SuppressLint("WrongConstant")
public class FacebookInterstitialManager {

    public static final String TAG = "AdManagerFB";
    public static FacebookInterstitialManager instance;
    public InterstitialAd ad;
    /**
     * canShow is cleared for delaySeconds after each dismissal. A call made while showCount is
     * above 3 still shows; counting from a show, that is the third call after it.
     */
    public boolean canShow = true;
    public int delaySeconds = 1;
    public int showCount = 1;
    public FacebookCallback callback;

    public static FacebookInterstitialManager getInstance() {
        if (instance == null) {
            instance = new FacebookInterstitialManager();
        }
        return instance;
    }

    public void showAd(Activity activity, FacebookCallback callback) {
        this.callback = callback;
        // With no ad loaded, the caller gets dismissed rather than error, so it moves on without a
        // further fallback, and a new load starts.
        if (ad == null) {
            if (this.callback != null) {
                this.callback.onResult("dismissed");
                this.callback = null;
            }
            reload(activity);
        } else if (canShow || showCount > 3) {
            showCount = 1;
            // show() takes no activity. The ad was built with the application context. It returns
            // false while the ad is still loading, and the caller then goes on without it.
            if (!ad.show() && this.callback != null) {
                this.callback.onResult("dismissed");
                this.callback = null;
            }
        } else if (callback != null) {
            callback.onResult("dismissed");
            this.callback = null;
        }
        showCount++;
    }

    public final void loadAd() {
        try {
            ad = new InterstitialAd(AppController.getAppContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(listener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // Clearing ad makes the next showAd answer at once and start a new load.
            FacebookInterstitialManager.this.ad = null;
            if (callback != null) {
                callback.onResult("error");
                callback = null;
            }
        }
        @Override
        public void onAdLoaded(Ad ad) {
        }
        @Override
        public void onAdClicked(Ad ad) {
        }
        @Override
        public void onLoggingImpression(Ad ad) {
        }
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }
        @Override
        public void onInterstitialDismissed(Ad ad) {
            FacebookInterstitialManager.this.ad = null;
            scheduleReset();
            loadAd();
            if (callback != null) {
                callback.onResult("dismissed");
                callback = null;
            }
        }
    };

    public final void scheduleReset() {
        canShow = false;
        new Handler().postDelayed(() -> canShow = true, delaySeconds * 1000);
    }
    public void reload(Activity activity) {
        loadAd();
    }

    public interface FacebookCallback {
        void onResult(String type);
    }
}
