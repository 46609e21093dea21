/*
 * Runs the startup ad setup. init starts the Mobile Ads SDK, creates the shared prefs and
 * AdIdConfig, then posts the package name to a remote config endpoint. parseConfig turns the JSON
 * reply into ad unit ids and a frequency and writes them to prefs. A failed request, a reply whose
 * name is null, or a parse error instead writes the ids AdIdConfig already resolves. Each of these
 * paths then calls scheduleSplash, which waits two seconds and loads the splash interstitial, and
 * that load's callback opens nextActivityClass. prefs and adIds are static and must be set by init
 * before fetchConfig, parseConfig or applyDefaultIds run.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBootstrap {
    /**
     * Set by init. parseConfig and applyDefaultIds write through it, so they throw a
     * NullPointerException if init has not run.
     */
    public static AdPrefs prefs;
    /**
     * Also set by init. applyDefaultIds and loadSplashInterstitial read ids through it.
     */
    public static AdIdConfig adIds;
    /**
     * Replaced by a new AdManager each time loadSplashInterstitial runs.
     */
    public static AdManager interstitialManager;
    public static final String configUrl =
            "http://config.example/getAllData.php";
    public static String storeUrlPrefix = "https://play.google.com/store/apps/developer?id=";
    public static final String contentType =
            "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * The preference key under which adsFrequency is stored.
     */
    public static final String KEY_ADS_FREQUENCY = "1";
    public static final String packageNameKey = "package_name";
    /**
     * Holds the last parsed ads value, or 1 when the reply gives null. It is assigned before the
     * other fields are read, so a later parse error leaves it changed while nothing reaches prefs.
     */
    public static int adsFrequency;
    /**
     * These five are set only by a successful parse and are then copied into prefs.
     * applyDefaultIds does not touch them, so AdIdConfig, not these fields, gives the current id
     * on every path.
     */
    public static String nativeId;
    public static String bannerId;
    public static String interstitialId;
    public static String appOpenId;
    public static String splashId;

    // Preference keys
    public static final String KEY_INTERSTITIAL = "AdsInterstitialAd1";
    /**
     * AdIdConfig reads these same strings as literals, so renaming a key here needs the same
     * change there.
     */
    public static final String KEY_SPLASH_INTERSTITIAL = "SplashAdsInterstitialAd1";
    public static final String KEY_REWARD_AD = "RewardAd";
    public static final String KEY_NATIVE = "AdsNativeId1";
    public static final String KEY_APP_OPEN = "AdsAppOpenId";
    public static final String KEY_BANNER = "AdsBannerID1";

    // Facebook keys
    public static final String KEY_FB_INTERSTITIAL = "FBInterstitialAdId";
    public static final String KEY_FB_BANNER = "FBBannerId";
    public static final String KEY_FB_SPLASH = "FBSplashInterstitialAdId";
    public static final String KEY_FB_NATIVE = "FBNativeAdId";

    /**
     * Entry point for the startup screen. nextActivityClass opens no sooner than two seconds after
     * the config request ends, and only once a splash ad has loaded or its fallback has finished.
     */
    public static void init(Activity activity, Class<?> nextActivityClass) {
        MobileAds.initialize(activity, initializationStatus -> {});

        AppSetIdClient client = AppSet.getClient(activity);
        client.getAppSetIdInfo().addOnSuccessListener(info -> {});

        // Both are created before fetchConfig because its success and error callbacks write
        // through prefs and read adIds.
        prefs = new AdPrefs(activity);
        adIds = new AdIdConfig(activity);

        fetchConfig(activity, nextActivityClass);
    }

    /**
     * Builds a new AdManager first, which also starts loading the regular interstitial into
     * InterstitialManager. It then loads the splash unit whose id AdIdConfig reads from prefs, as
     * written by parseConfig or applyDefaultIds. SplashInterstitialLoadCallback decides what opens
     * next, on both load and failure.
     */
    public static void loadSplashInterstitial(
            Activity activity,
            Class<?> nextActivityClass
    ) {
        interstitialManager = new AdManager(activity);
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(
                activity,
                adIds.getSplashInterstitialId(),
                request,
                new SplashInterstitialLoadCallback(activity, nextActivityClass)
        );
    }

    /**
     * Sends a form-encoded POST with the package name as its only parameter. The success branch
     * parses the body; the error branch takes the ids AdIdConfig resolves and still moves on to
     * the splash.
     */
    public static void fetchConfig(Activity activity,
                                   Class<?> nextActivityClass) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                configUrl,
                response -> parseConfig(activity,
                        nextActivityClass,
                        response),
                error -> {
                    applyDefaultIds();
                    scheduleSplash(activity, nextActivityClass);
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                // Volley encodes this map as the request body, which matches the content type
                // returned below.
                Map<String, String> params = new HashMap<>();
                params.put(packageNameKey, "com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus");
                return params;
            }
            @Override
            public String getBodyContentType() {
                return contentType;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads each field with getString, which throws JSONException when a key is missing. So a
     * reply lacking any of packagename, name, ads, banner, native, Interstitial, appopen or
     * splash1 goes to the catch, and key names are case sensitive. Prefs are written only after
     * every field is read, so a partial reply stores none of its values.
     */
    public static void parseConfig(
            Activity activity,
            Class<?> nextActivityClass,
            String response
    ) {
        try {
            JSONObject obj = new JSONObject(response);

            if (obj.getString("packagename") == null ||
                    obj.getString("name") == null) {
                applyDefaultIds();
                scheduleSplash(activity, nextActivityClass);
            } else {
                String name = obj.getString("name");
                // matches tests the whole string as a pattern, so only the exact text null selects
                // the defaults; an empty name does not.
                if (name.matches("null")) {
                    applyDefaultIds();
                    scheduleSplash(activity, nextActivityClass);
                } else {

                    if (!obj.getString("ads").matches("null")) {
                        // ads must be an integer string, e.g. "3"; other text ends in the catch below.
                        adsFrequency = Integer.parseInt(obj.getString("ads"));
                    } else {
                        adsFrequency = 1;
                    }

                    // Example: a reply with ads "3" and banner null gives adsFrequency 3 and the
                    // fixed banner default, while native, Interstitial, appopen and splash1 come
                    // from the reply.
                    if (!obj.getString("banner").matches("null")) {
                        bannerId = obj.getString("banner");
                    } else {
                        // Each field that is null in the response gets its own fixed default id.
                        bannerId = "/6499/example/banner";
                    }

                    if (!obj.getString("native").matches("null")) {
                        nativeId = obj.getString("native");
                    } else {
                        nativeId = "/6499/example/native";
                    }

                    if (!obj.getString("Interstitial").matches("null")) {
                        interstitialId = obj.getString("Interstitial");
                    } else {
                        interstitialId =
                                "/6499/example/interstitial";
                    }

                    if (!obj.getString("appopen").matches("null")) {
                        appOpenId = obj.getString("appopen");
                    } else {
                        appOpenId =
                                "/6499/example/app_open_new";
                    }

                    if (!obj.getString("splash1").matches("null")) {
                        splashId = obj.getString("splash1");
                    } else {
                        splashId = "/6499/example/interstitial";
                    }

                    // Written in one batch after all fields are read. The splash is scheduled only
                    // after this, so the splash load reads the new splash id from prefs.
                    prefs.putInt(KEY_ADS_FREQUENCY, adsFrequency);
                    prefs.put(KEY_APP_OPEN, appOpenId);
                    prefs.put(KEY_BANNER, bannerId);
                    prefs.put(KEY_NATIVE, nativeId);
                    prefs.put(KEY_INTERSTITIAL, interstitialId);
                    prefs.put(KEY_SPLASH_INTERSTITIAL, splashId);

                    // The three Facebook ids always come from bundled string resources, never from
                    // the reply.
                    prefs.put(KEY_FB_BANNER,
                            activity.getString(R.string.fb_banner_ad_id));
                    prefs.put(KEY_FB_INTERSTITIAL,
                            activity.getString(R.string.fb_interstitial_ad_id));
                    prefs.put(KEY_FB_SPLASH,
                            activity.getString(R.string.fb_splash_interstitial_ad_id));

                    scheduleSplash(activity, nextActivityClass);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Malformed JSON, or an ads value that is no integer, falls back to the stored or
            // bundled ids, and the splash still runs.
            applyDefaultIds();
            scheduleSplash(activity, nextActivityClass);
        }
    }

    /**
     * Resets the frequency to 1 and rewrites each Google id with what AdIdConfig returns. That is
     * the value already in prefs when there is one, else the bundled resource, so ids from an
     * earlier good reply are kept after later failures. Facebook ids are left unchanged.
     */
    public static void applyDefaultIds() {
        prefs.putInt(KEY_ADS_FREQUENCY, 1);
        prefs.put(KEY_APP_OPEN, adIds.getOpenAdId());
        prefs.put(KEY_BANNER, adIds.getBannerId());
        prefs.put(KEY_INTERSTITIAL, adIds.getInterstitialId());
        prefs.put(KEY_SPLASH_INTERSTITIAL, adIds.getSplashInterstitialId());
        prefs.put(KEY_NATIVE, adIds.getNativeId());
    }

    /**
     * new Handler() uses the calling thread's looper, so this must be called on a thread that has
     * one, such as the main thread.
     */
    public static void scheduleSplash(
            Activity activity,
            Class<?> nextActivityClass
    ) {

        new Handler().postDelayed(
                () -> loadSplashInterstitial(activity, nextActivityClass), 2000
        );
    }
}
