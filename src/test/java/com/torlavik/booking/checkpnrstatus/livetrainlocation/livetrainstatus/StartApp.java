/*
 * Boots the app under Robolectric and picks a server: the rail.server property, or a RailServer on
 * port 0, which lets the system choose a free port that port() then reports. It launches the
 * splash screen, follows it to the start screen and points the app at the server. It then taps
 * Start and prints each screen's class name and visible texts.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import railserver.RailServer;

/**
 * The start command (README): starts the app from its launcher as a device would, follows the
 * screens it opens, taps Start, and prints each screen's visible texts. -Drail.server=URL points
 * the app at a running replacement server; without it one is started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = AppHost.boot();
        String server = System.getProperty("rail.server");
        if (server == null || server.isEmpty()) {
            server = "http://127.0.0.1:" + RailServer.start(0, null).port();
        }
        Activity splash = AppHost.launch(app);
        show(splash);
        // Up to 15000 ms are allowed for the splash screen to hand over to the start screen.
        Activity start = AppHost.follow(15000);
        // The endpoints are set only once the start screen is up and before Start is tapped.
        AppHost.pointAt(app, server);
        show(start);
        start.findViewById(R.id.btn_start).performClick();
        show(AppHost.follow(5000));
    }

    private static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        System.out.print(AppHost.visibleTexts(activity));
    }
}
