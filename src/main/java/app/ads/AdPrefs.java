/*
 * Stores the ad settings as strings and ints in one private preferences file, named by FILE_NAME.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings (ad unit ids, frequency), kept in one preferences file.
 */
public class AdPrefs {

    public static final String FILE_NAME = "ad_prefs";
    public SharedPreferences prefs;

    public AdPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // commit writes to disk before it returns, so the caller waits for the write; its boolean
        // result is not checked.
        prefs.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }
}
