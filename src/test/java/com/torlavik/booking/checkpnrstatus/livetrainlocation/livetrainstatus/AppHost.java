/*
 * Plays the device's part under Robolectric. boot recreates the manifest's content providers on
 * fresh startup and WorkManager singletons. launch and start build activities through their
 * lifecycle, and follow builds the next activity the app asked for. waitUntil advances the main
 * looper while real time passes for background threads. pointAt redirects the app's endpoint
 * settings, and visibleTexts reads what is on screen.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part for the app under Robolectric: providers, launch, follow, settings. */
public final class AppHost {

    /**
     * Name of the shared-preferences file that pointAt writes the endpoint links into.
     */
    public static final String PREFS = "com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus";

    private AppHost() {
    }

    /** Creates the manifest's content providers as a device does, once per application. */
    public static Application boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app.getApplicationInfo().processName == null) {
            app.getApplicationInfo().processName = app.getPackageName();
        }
        // Clearing these singletons makes the providers created below initialise startup and
        // WorkManager again for this application, instead of reusing instances from an earlier
        // test.
        clearStatic("androidx.startup.AppInitializer", "sInstance");
        clearStatic("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
        clearStatic("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        // Meta-data is requested along with the providers because the androidx startup provider
        // finds its initializers in meta-data entries.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        if (providers != null) {
            for (ProviderInfo info : providers) {
                @SuppressWarnings("unchecked")
                Class<ContentProvider> cls = (Class<ContentProvider>) Class.forName(info.name);
                // create(info) attaches the manifest's ProviderInfo, so each provider sees its
                // authority and meta-data as it would on a device.
                Robolectric.buildContentProvider(cls).create(info);
            }
        }
        return app;
    }

    private static void clearStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts the LAUNCHER activity from its intent. */
    public static Activity launch(Context context) throws Exception {
        // Null when the package has no launcher activity, and start then throws on it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // Only explicit intents work here, because the class is loaded by name from the intent's
        // component.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits (looping the main thread) for the next activity the app starts, and starts it. */
    public static Activity follow(long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls to follow take
        // launches in the order they happened.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        // Returns null on timeout, and also for an implicit intent, which has no component to
        // build.
        return next[0] == null || next[0].getComponent() == null ? null : start(next[0]);
    }

    /** Runs the main looper, with real time passing for network threads, until done or timeout. */
    public static boolean waitUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 100 ms and runs what has come due, so
            // posted delays expire; the sleep that follows gives worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Returns false instead of throwing, so each caller decides whether a timeout fails the
        // test.
        return false;
    }

    /** Points every endpoint setting at the local replacement server. */
    public static void pointAt(Context context, String base) {
        // commit writes synchronously, so the links are in place before the caller's next click
        // reads them; the platform and coach settings share the schedule path.
        context.getSharedPreferences(PREFS, 0).edit()
                .putString("link_search_train", base + "/findtrains")
                .putString("link_timetable", base + "/schedule")
                .putString("link_platform", base + "/schedule")
                .putString("link_coach", base + "/schedule")
                .putString("link_pnr", base + "/pnr")
                .putString("link_newlivestatus", base + "/livestatus")
                .putString("link_livestatus", base + "/curstn")
                .commit();
    }

    /** The texts of the shown TextViews of an activity, one per line. */
    public static String visibleTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect is false for a view scrolled or clipped out of the window, so only
        // on-screen text is collected, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
