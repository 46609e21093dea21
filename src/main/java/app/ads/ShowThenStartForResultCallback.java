/*
 * Mirrors ShowThenStartCallback for startActivityForResult. It keeps the request code, so both the
 * direct path and the Facebook fallback through FallbackStartForResultCallback start the intent
 * with it.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

public class ShowThenStartForResultCallback implements InterstitialManager.InterstitialCallback {

    private final AdManager adManager;
    /**
     * These fields are package-private so FallbackStartForResultCallback can read them.
     */
    final Activity activity;
    final Intent intent;
    final int requestCode;

    public ShowThenStartForResultCallback(
            AdManager adManager,
            Activity activity,
            Intent intent,
            int requestCode
    ) {
        this.adManager = adManager;
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(String result) {
        if (result.matches("error")) {
            FacebookInterstitialManager.getInstance()
                    .showAd(activity, new FallbackStartForResultCallback(this));
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
