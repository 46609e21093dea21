/*
 * Builds the live-status URLs from strings that are read from the app's main preferences file.
 * Callers join the GET parts in order around a date and a train number; a missing setting yields
 * an empty base rather than null.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Live-status endpoints, built from the settings the splash screen writes. The POST URL is
 * linkGet(); the GET URL is linkGet1() + date + linkGet2() + train number + linkGet3(), i.e.
 * "link_livestatus?date=dd-MM-yyyy&trainNo=12345".
 */
public class LoadMakSekure {

    public SharedPreferences prefs;

    public LoadMakSekure(Context context) {
        // The file name is the app's package-style name, so this reads the same preferences that
        // the splash screen writes.
        prefs = context.getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
    }

    public String linkGet() {
        // Returns "" when the key has never been stored.
        return prefs.getString("link_newlivestatus", "");
    }

    public String linkGet1() {
        // A stored "X" gives "X?date="; when nothing is stored the result is just "?date=".
        return prefs.getString("link_livestatus", "") + "?date=";
    }

    public String linkGet2() {
        return "&trainNo=";
    }

    public String linkGet3() {
        // Always empty, so the train number ends the GET URL.
        return "";
    }
}
