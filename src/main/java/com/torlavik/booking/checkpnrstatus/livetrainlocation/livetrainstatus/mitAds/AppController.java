/*
 * The Application subclass: onCreate stores the instance in a static field for getInstance and
 * getAppContext, and creates the app-open ad manager. One Volley queue is created on first use and
 * shared by every caller of addToRequestQueue.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.AppOpenManager;

/**
 * The application: holds the one Volley queue, logs screen views and starts the app-open ad
 * manager.
 */
public class AppController extends Application {

    public static final String TAG = "AppController";
    /**
     * Set in onCreate; getInstance returns null and getAppContext throws before that.
     */
    private static AppController instance;
    public RequestQueue requestQueue;
    /**
     * Read by AppOpenManager before each app-open ad load: any value other than 0 lets it load.
     */
    public int loadAllowed = 1;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The manager gets the Application itself, so it lives as long as the process.
        appOpenManager = new AppOpenManager(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException when called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    /**
     * Created on first use.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Uses the application context, so the queue holds no activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request gets the same tag, so Volley's cancelAll with TAG stops them all at once.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    /**
     * Only logs the screen name; nothing is sent anywhere.
     */
    public void trackScreenView(String screenName) {
        Log.d(TAG, "screen: " + screenName);
    }
}
