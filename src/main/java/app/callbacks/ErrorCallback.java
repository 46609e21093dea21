/*
 * Receives the exception raised for a NetRequest together with that request.
 */
package app.callbacks;

import app.network.NetRequest;

public interface ErrorCallback {
    public void onError(Exception error, NetRequest request);
}
