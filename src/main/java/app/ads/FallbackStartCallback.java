/*
 * Starts the original intent once the Facebook step reports any result, so navigation goes on
 * whether or not an ad showed.
 */
package app.ads;

public class FallbackStartCallback implements FacebookInterstitialManager.FacebookCallback {
    private final ShowThenStartCallback parent;
    public FallbackStartCallback(ShowThenStartCallback parent) {
        this.parent = parent;
    }
    @Override
    public final void onResult(String result) {
        parent.activity.startActivity(parent.intent);
    }
}
