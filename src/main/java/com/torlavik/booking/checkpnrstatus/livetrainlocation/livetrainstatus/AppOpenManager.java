package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import app.ads.AdIdConfig;

import java.util.Date;

/** Handles app opens. **/
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  /**
   * Built from the application context in the constructor, so it does not hold on to any activity.
   */
  public AdIdConfig adUnitProvider;

  public static final String TAG = "AppOpenManager";
  /**
   * Static, so it is shared across all instances. It is set true only when the ad is actually on
   * screen and cleared on dismissal.
   */
  public static boolean isShowingAd = false;
  public AppOpenAd appOpenAd = null;
  public AppOpenAd.AppOpenAdLoadCallback loadCallback;
  public final AppController controller;
  public Activity currentActivity;
  /**
   * Epoch milliseconds of the last successful load. It stays 0 until the first ad arrives.
   */
  public long loadTime = 0;

  public boolean loadAllowed;

  /**
   * Registers for per-activity callbacks, to track currentActivity, and for process lifecycle
   * events, to get onStart on app foreground.
   */
  public AppOpenManager(AppController controller) {
    this.controller = controller;
    this.controller.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    adUnitProvider = new AdIdConfig(controller.getApplicationContext());
  }
  /** Request an ad. */
  public void loadAd() {
    // A fresh ad is already held, so repeated foreground events do not stack load requests.
    if (isAdAvailable()) {
      return;
    }
    // Each call replaces the callback. A failed load leaves appOpenAd unchanged, so the next
    // attempt comes from the next showAdIfAvailable call.
    loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          /**
           * Called when an app open ad has loaded.
           *
           * @param ad the loaded app open ad.
           */
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            AppOpenManager.this.appOpenAd = ad;
            AppOpenManager.this.loadTime = (new Date()).getTime();
          }

          /**
           * Called when an app open ad has failed to load.
           *
           * @param loadAdError the error.
           */
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
          }
        };
    // The Handler is bound to the calling thread's looper. loadAllowed is checked when the 2500 ms
    // delay ends, not when loadAd is called.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (controller.loadAllowed != 0) {
          AdRequest request = createAdRequest();
          AppOpenAd.load(controller, adUnitProvider.getOpenAdId(), request,
                  AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
      }
    }, 2500);
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {
    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              AppOpenManager.this.appOpenAd = null;
              isShowingAd = false;
              loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {}

            @Override
            public void onAdShowedFullScreenContent() {
              isShowingAd = true;
            }
          };
      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      // Shown over whichever activity most recently started or resumed.
      appOpenAd.show(currentActivity);
    } else{
      loadAd();
    }
  }

  /** Creates and returns ad request. */
  public final AdRequest createAdRequest() {
    return new AdRequest.Builder().build();
  }

  /** Utility method to check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // An ad counts as available for 4 hours after it loads.
    return appOpenAd != null && wasLoadedWithin(4L);
  }

  public final boolean wasLoadedWithin(long maxHours) {
    // Example: an ad loaded 3 h 59 min ago gives 14,340,000 < 14,400,000, so it is still valid. At
    // exactly 4 h it is not.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * maxHours));
  }
  /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // The process-level ON_START fires when the app comes to the foreground, not on each activity
    // switch.
    showAdIfAvailable();
  }

  /**
   * ActivityLifecycleCallback methods.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Cleared when any activity is destroyed, even if a different one is still in front.
    currentActivity = null;
  }
}
