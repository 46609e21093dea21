/*
 * Resolves each ad unit id by reading its key from this object's own AdPrefs, falling back to a
 * bundled string resource when the stored value is null. The lookup runs on every call, so ids
 * written later by AdBootstrap are seen without rebuilding the object.
 */
package app.ads;

import android.content.Context;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

public class AdIdConfig {

    public Context context;
    public AdPrefs prefs;
    public AdIdConfig(Context context) {
        this.context = context;
        this.prefs = new AdPrefs(context);
    }

    /**
     * The literal keys must match the KEY_ constants in AdBootstrap, which write these values.
     */
    public String getOpenAdId() {
        String id = prefs.get("AdsAppOpenId");
        return id != null ? id : context.getResources().getString(R.string.OPEN_AD_ID);
    }
    public String getBannerId() {
        String id = prefs.get("AdsBannerID1");
        return id != null ? id : context.getResources().getString(R.string.BANNER_ID);
    }
    public String getInterstitialId() {
        String id = prefs.get("AdsInterstitialAd1");
        return id != null ? id : context.getResources().getString(R.string.INTER_ID);
    }
    public String getNativeId() {
        String id = prefs.get("AdsNativeId1");
        return id != null ? id : context.getResources().getString(R.string.NATIVE_ID);
    }
    public String getSplashInterstitialId() {
        String id = prefs.get("SplashAdsInterstitialAd1");
        return id != null ? id : context.getResources().getString(R.string.SPLASH_INTER_ID);
    }
}
