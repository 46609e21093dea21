/*
 * Adds start and progress notifications, with progress and total, to NetRequest result listening.
 */
package app.callbacks;

import app.listeners.ResultListener;

import app.network.NetRequest;

public interface ProgressCallback<T> extends ResultListener<NetRequest, T> {
  void onProgress(NetRequest request, long progress, long total);
  void onStart(NetRequest request);
}
