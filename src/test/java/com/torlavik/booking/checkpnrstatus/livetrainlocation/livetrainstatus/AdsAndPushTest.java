/*
 * Drives the app from launch under Robolectric to check its ad setup and push handling. The
 * splash's config step stores ad ids in AdPrefs, and parseConfig falls back to the string-resource
 * ids when it cannot use a reply. The menu sends every second screen through the interstitial
 * managers, and a data message makes MyFirebaseMessagingService enqueue MyWorker. Tests that call
 * parseConfig first wait for the splash's own write, so it cannot land on top of theirs.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_PnrStatusActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_StartActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;

import app.ads.AdBootstrap;
import app.ads.AdIdConfig;
import app.ads.AdPrefs;
import app.ads.FacebookInterstitialManager;
import app.ads.InterstitialManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {

    /** The splash's config POST fails (host does not resolve): default ids, no-fill ads, start screen. */
    @Test
    public void splashReachesStartScreenThroughDefaultIdsAndAdFallbacks() throws Exception {
        // Must run before boot and launch, so the splash counts as the process's first started
        // activity and ProcessLifecycleOwner dispatches ON_START to the app-open manager.
        freshProcessLifecycle();
        Application app = AppHost.boot();
        AppHost.launch(app);
        // The splash still moves on after its config request fails; this allowance covers that
        // failure and the ad loads that get no fill.
        Activity start = AppHost.follow(15000);
        assertTrue(start instanceof Rail_StartActivity);
        assertTrue(start.findViewById(R.id.btn_start).isShown());
        // After the failed request, the splash interstitial key holds the default from resources.
        assertEquals(app.getString(R.string.SPLASH_INTER_ID), new AdPrefs(app).get(AdBootstrap.KEY_SPLASH_INTERSTITIAL));
        // The app-open manager observes the process: its ON_START asked for an ad.
        assertNotNull(((AppController) app).appOpenManager.loadCallback);
    }

    @Test
    public void parseConfigStoresReplyIdsAndDefaultsOnBadReply() throws Exception {
        Application app = AppHost.boot();
        Activity splash = AppHost.launch(app);
        AdPrefs prefs = new AdPrefs(app);
        // The splash writes its ids asynchronously; waiting for them before clearing stops that
        // late write from overwriting what parseConfig stores next.
        assertTrue(AppHost.waitUntil(() -> prefs.get(AdBootstrap.KEY_INTERSTITIAL) != null, 10000));
        prefs.prefs.edit().clear().commit();

        // A reply that is not JSON stores the resource defaults and an ads frequency of 1.
        AdBootstrap.parseConfig(splash, Rail_StartActivity.class, "<html>Service unavailable</html>");
        AdIdConfig ids = new AdIdConfig(app);
        assertEquals(app.getString(R.string.INTER_ID), prefs.get(AdBootstrap.KEY_INTERSTITIAL));
        assertEquals(app.getString(R.string.BANNER_ID), ids.getBannerId());
        assertEquals(1, prefs.prefs.getInt(AdBootstrap.KEY_ADS_FREQUENCY, 0));

        // A well-formed reply with this package name stores each id under its key and its ads
        // value as the frequency, here 3.
        AdBootstrap.parseConfig(splash, Rail_StartActivity.class, "{\"packagename\":\"" + app.getPackageName()
                + "\",\"name\":\"Rail\",\"ads\":\"3\",\"banner\":\"reply-banner\",\"native\":\"reply-native\","
                + "\"Interstitial\":\"reply-inter\",\"appopen\":\"reply-open\",\"splash1\":\"reply-splash\"}");
        assertEquals("reply-banner", ids.getBannerId());
        assertEquals("reply-native", ids.getNativeId());
        assertEquals("reply-inter", ids.getInterstitialId());
        assertEquals("reply-open", ids.getOpenAdId());
        assertEquals("reply-splash", ids.getSplashInterstitialId());
        assertEquals(3, prefs.prefs.getInt(AdBootstrap.KEY_ADS_FREQUENCY, 0));
    }

    /** An ads value that is no integer takes the default ids, as a bad reply does. */
    @Test
    public void parseConfigTakesDefaultsWhenAdsIsNoInteger() throws Exception {
        Application app = AppHost.boot();
        Activity splash = AppHost.launch(app);
        AdPrefs prefs = new AdPrefs(app);
        assertTrue(AppHost.waitUntil(() -> prefs.get(AdBootstrap.KEY_INTERSTITIAL) != null, 10000));
        // Neither an empty string nor a decimal parses as an integer, so both passes expect the
        // same defaults.
        for (String ads : new String[]{"", "2.5"}) {
            prefs.prefs.edit().clear().commit();
            AdBootstrap.parseConfig(splash, Rail_StartActivity.class, "{\"packagename\":\"" + app.getPackageName()
                    + "\",\"name\":\"Rail\",\"ads\":\"" + ads + "\",\"banner\":\"reply-banner\",\"native\":\"reply-native\","
                    + "\"Interstitial\":\"reply-inter\",\"appopen\":\"reply-open\",\"splash1\":\"reply-splash\"}");
            assertEquals(app.getString(R.string.INTER_ID), prefs.get(AdBootstrap.KEY_INTERSTITIAL));
            assertEquals(1, prefs.prefs.getInt(AdBootstrap.KEY_ADS_FREQUENCY, 0));
        }
    }

    /** Taps 1 and 3 open directly, tap 2 goes through the AdMob and Facebook managers; all three open. */
    @Test
    public void everySecondScreenGoesThroughTheAdGateAndStillOpens() throws Exception {
        Activity main = AppStartTest.openMainMenu();
        // The managers are process-wide singletons whose counts may already be above zero, so only
        // the increase is checked.
        int admob = InterstitialManager.getInstance().showCount;
        int facebook = FacebookInterstitialManager.getInstance().showCount;
        // Three taps on the same row: the first and third open directly and the second goes
        // through both managers, so each count rises by exactly one.
        for (int tap = 1; tap <= 3; tap++) {
            main.findViewById(R.id.ll_pnrstatus).performClick();
            assertEquals(Rail_PnrStatusActivity.class, AppHost.follow(10000).getClass());
        }
        assertEquals(admob + 1, InterstitialManager.getInstance().showCount);
        assertEquals(facebook + 1, FacebookInterstitialManager.getInstance().showCount);
    }

    /** A message without data enqueues nothing; one with data runs MyWorker to success. */
    @Test
    public void dataMessageRunsMyWorker() throws Exception {
        Application app = AppHost.boot();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The data bundle here is empty; had it enqueued work, the tag would list two states and
        // the wait below could never match.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        Bundle data = new Bundle();
        data.putString("title", "Train 12415 runs late");
        service.onMessageReceived(new RemoteMessage(data));
        WorkManager workManager = WorkManager.getInstance(app);
        // Passes only when exactly one MyWorker job exists and it has succeeded.
        assertTrue(AppHost.waitUntil(() -> "[SUCCEEDED]".equals(workStates(workManager)), 10000));
    }

    /** As in a new process: no activity started yet (the sandbox keeps ProcessLifecycleOwner's counts). */
    private static void freshProcessLifecycle() throws Exception {
        // These values describe no started or resumed activity, with pause and stop marked as
        // already sent.
        Object[][] fields = {{"mStartedCounter", 0}, {"mResumedCounter", 0}, {"mPauseSent", true}, {"mStopSent", true}};
        for (Object[] f : fields) {
            // These are private fields of the androidx class, reached by reflection;
            // getDeclaredField throws if one of them is absent.
            Field field = ProcessLifecycleOwner.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(ProcessLifecycleOwner.get(), f[1]);
        }
    }

    /**
     * Joins the states of all work tagged with MyWorker's class name, giving "[SUCCEEDED]" for one
     * finished job or "[]" for none.
     */
    private static String workStates(WorkManager workManager) {
        try {
            StringBuilder states = new StringBuilder();
            for (WorkInfo info : workManager.getWorkInfosByTag(MyWorker.class.getName()).get()) {
                states.append(states.length() == 0 ? "" : ",").append(info.getState());
            }
            return "[" + states + "]";
        } catch (Exception e) {
            // The exception text never equals "[SUCCEEDED]", so a failed query makes the caller
            // keep polling until its timeout.
            return e.toString();
        }
    }
}
