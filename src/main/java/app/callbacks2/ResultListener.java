/*
 * A single-method callback that receives a RequestInfo together with its ResponseInfo.
 */
package app.callbacks2;

public interface ResultListener {
    void onResult(RequestInfo requestInfo, ResponseInfo responseInfo);
}
