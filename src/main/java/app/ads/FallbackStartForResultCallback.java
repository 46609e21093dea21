/*
 * Finishes the for-result navigation after the Facebook step: whatever result arrives, the
 * parent's intent starts with its request code.
 */
package app.ads;

public class FallbackStartForResultCallback implements FacebookInterstitialManager.FacebookCallback {
    private final ShowThenStartForResultCallback parent;
    public FallbackStartForResultCallback(ShowThenStartForResultCallback parent) {
        this.parent = parent;
    }
    @Override
    public final void onResult(String result) {
        parent.activity.startActivityForResult(parent.intent, parent.requestCode);
    }
}
