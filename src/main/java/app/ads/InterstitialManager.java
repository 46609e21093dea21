/*
 * Holds the single Google interstitial used for navigation, shared through getInstance. showAd
 * keeps the caller's callback and either answers error when no ad is loaded, shows the ad, or
 * answers dismissed during the cooldown. After a shown ad, FullScreenCallback clears the ad,
 * starts the cooldown, loads the next one and reports to the stored callback.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

@SuppressLint("WrongConstant")
public class InterstitialManager {

    public static InterstitialManager instance;
    public InterstitialAd ad;
    public InterstitialCallback callback;
    public boolean canShow = true;
    public boolean ready = true;
    public int delaySeconds = 1;
    public int showCount = 1;

    public static InterstitialManager getInstance() {
        if (instance == null) instance = new InterstitialManager();
        return instance;
    }

    public void showAd(Activity activity, InterstitialCallback callback) {
        this.callback = callback;
        if (ad == null) {
            if (this.callback != null) {
                this.callback.onResult("error");
                this.callback = null;
            }
            reload(activity);
        }
        else if (canShow || showCount > 3) {
            showCount = 1;
            ad.show(activity);
        }
        else if (callback != null) {
            callback.onResult("dismissed");
            this.callback = null;
        }
        showCount++;
    }

    public final void loadAd(Activity activity) {
        try {
            // A new AdIdConfig per load picks up the interstitial id most recently written to
            // prefs.
            AdIdConfig adIdsConfig = new AdIdConfig(activity);
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(
                    activity,
                    adIdsConfig.getInterstitialId(),
                    request,
                    new InterstitialLoadCallback(this, activity)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload(Activity activity) {
        loadAd(activity);
        ready = true;
    }

    public final void scheduleReset() {
        canShow = false;
        new Handler().postDelayed(() -> canShow = true, delaySeconds * 1000L);
    }

    public interface InterstitialCallback {
        void onResult(String type);
    }
}
