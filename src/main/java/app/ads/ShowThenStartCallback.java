/*
 * Continues navigation after the Google interstitial step. An error result passes the same
 * activity and intent to the Facebook manager through FallbackStartCallback; any other result
 * starts the intent directly.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

public class ShowThenStartCallback implements InterstitialManager.InterstitialCallback {

    private final AdManager adManager;
    final Activity activity;
    final Intent intent;

    public ShowThenStartCallback(AdManager adManager, Activity activity, Intent intent) {
        this.adManager = adManager;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onResult(String status) {
        // matches tests the whole string, so only exactly error triggers the fallback.
        if (status.matches("error")) {
            FacebookInterstitialManager.getInstance()
                    .showAd(activity, new FallbackStartCallback(this));
        } else {
            activity.startActivity(intent);
        }
    }
}
