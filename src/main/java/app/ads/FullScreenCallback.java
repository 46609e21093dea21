package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import androidx.annotation.NonNull;

/**
 * Reacts to the shown interstitial closing or failing to show.
 */
public class FullScreenCallback extends FullScreenContentCallback {

    private final InterstitialLoadCallback loadCallback;

    public FullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // An interstitial shows only once, so drop it, start the cool-down and preload the next
        // one before notifying the caller.
        loadCallback.manager.ad = null;
        loadCallback.manager.scheduleReset();
        loadCallback.manager.loadAd(loadCallback.activity);
        if (loadCallback.manager.callback != null) {
            loadCallback.manager.callback.onResult("dismissed");
            loadCallback.manager.callback = null;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // The ad cannot show again, so it is dropped and the next one loads, as after a dismissal;
        // until then showAd answers "error" and the caller tries Facebook. This caller gets
        // "dismissed" and goes on.
        loadCallback.manager.ad = null;
        loadCallback.manager.loadAd(loadCallback.activity);
        if (loadCallback.manager.callback != null) {
            loadCallback.manager.callback.onResult("dismissed");
            loadCallback.manager.callback = null;
        }
    }
}
