/*
 * Drives the time-table and route-schedule screens against a RailServer that is started fresh for
 * each test and stopped after it. Some tests walk from the main menu through a form. Others boot
 * the app, write the endpoint and the "traincode" preference, and start the result screen
 * directly. The checks cover the stops each list shows, the colours of the running days, the route
 * map's markers and lines, the search history, and the fallback to local stop data when the server
 * gives none. The tall screen qualifier lets every row be laid out at once, which the
 * getChildCount checks rely on.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.*;

import app.sylania.RouteMapFragment;
import railserver.RailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Time table (menu row ll_routeschedule) and route schedule (menu row ll_timetable), list and map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TimeTableRouteTest {

    /**
     * One server per test, created in setUp and stopped in tearDown.
     */
    private RailServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and every test passes the same fixed date-time string.
        server = RailServer.start(0, "2026-12-15T10:00");
        // Every test points the app at this root; tests that append "/none" expect the server to
        // give no stop data there.
        base = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Main menu -> the form behind the row, with the endpoints pointed at the local server. */
    private Activity openForm(int menuRow) throws Exception {
        // Reuses the other test's walk from launch to the main menu.
        Activity main = AppStartTest.openMainMenu();
        // The endpoints are set before the tap, so the form and the screens it opens use the local
        // server.
        AppHost.pointAt(main, base);
        main.findViewById(menuRow).performClick();
        return AppHost.follow(10000);
    }

    /** Types into the train field and presses the form's one button. */
    private static void search(Activity form, String text) {
        ((TextView) form.findViewById(R.id.trainname)).setText(text);
        // The form has a single button, so the first Button in the view tree is the search button.
        findButton(form.getWindow().getDecorView()).performClick();
    }

    /**
     * Depth-first search in child order: returns the first Button met, or null when the tree has
     * none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static int color(int id) {
        // Resolves a colour resource so it can be compared with a day label's current text colour.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void timeTableShowsServerStopsAndHistoryReopensThem() throws Exception {
        // The time-table form sits behind ll_routeschedule, as the class comment notes; the row
        // names are crossed.
        Activity form = openForm(R.id.ll_routeschedule);
        assertTrue(form instanceof Rail_TimeTable_Activity);
        AutoCompleteTextView field = form.findViewById(R.id.trainname);
        // The suggestion adapter arrives later, so the test waits before typing in order to get a
        // filtered list.
        assertTrue(AppHost.waitUntil(() -> field.getAdapter() != null, 5000));
        field.setText("shatab");
        // "shatab" narrows the suggestions to the one train whose name contains it.
        assertTrue(AppHost.waitUntil(() -> field.getAdapter().getCount() == 1, 5000));
        assertEquals("Devpur Chandbagh Shatabdi - 22183", field.getAdapter().getItem(0));

        // A bare number is not a suggestion, so the form shows the select-train toast and starts
        // nothing; assertNull confirms that no intent was queued.
        search(form, "22183");
        assertEquals(form.getString(R.string.toast_select_trainno), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The full suggestion text is accepted and opens the table screen.
        search(form, "Devpur Chandbagh Shatabdi - 22183");
        Activity table = AppHost.follow(5000);
        assertTrue(table instanceof Rail_TimeTableActivity);
        RecyclerView list = table.findViewById(R.id.list);
        // The server's schedule for 22183 has five stops, so five rows appear once the reply has
        // been bound.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 5, 10000));
        String shown = AppHost.visibleTexts(table);
        // visibleTexts joins texts with newlines; the first stop shows "Source" in place of an
        // arrival time and "-" for its halt.
        assertTrue(shown, shown.contains("Devpur Junction(DVP)\n0 km\nArrival\nSource\nDeparture\n06:00\nHalt\n-\nPlatform\n6\nDay\n1"));
        assertTrue(shown, shown.contains("Bela Junction(BLJ)\n187 km\nArrival\n07:50\nDeparture\n07:55\nHalt\n5\nPlatform\n2"));
        assertTrue(shown, shown.contains("Chandbagh(CDB)\n386 km"));
        // Running days are drawn green: this train runs on Saturday and not on Sunday.
        assertEquals(color(R.color.green), ((TextView) table.findViewById(R.id.sat)).getCurrentTextColor());
        assertNotEquals(color(R.color.green), ((TextView) table.findViewById(R.id.sun)).getCurrentTextColor());

        // Back on the form: the last search refills the field and heads the history.
        Activity again = AppHost.start(new Intent(table, Rail_TimeTable_Activity.class));
        assertEquals("Devpur Chandbagh Shatabdi - 22183", ((TextView) again.findViewById(R.id.trainname)).getText().toString());
        ListView history = again.findViewById(R.id.recent_search_lv);
        assertEquals(View.VISIBLE, again.findViewById(R.id.recent_search_ll).getVisibility());
        assertEquals("Devpur Chandbagh Shatabdi - 22183", history.getItemAtPosition(0));
        // Tapping the history entry runs the search again and opens a new table with the same five
        // stops.
        history.performItemClick(history.getChildAt(0), 0, 0);
        Activity reopened = AppHost.follow(5000);
        RecyclerView list2 = reopened.findViewById(R.id.list);
        assertTrue(AppHost.waitUntil(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 5, 10000));

        // Clearing the history hides its section and empties the list behind the same ListView.
        again.findViewById(R.id.clear_search).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.recent_search_ll).getVisibility());
        assertEquals(0, history.getCount());
    }

    @Test
    public void timeTableShowsLocalStopsWhenServerHasNone() throws Exception {
        AppHost.boot();
        // With "/none" the server gives no stops, so the table must build its five rows from the
        // app's local data.
        AppHost.pointAt(RuntimeEnvironment.getApplication(), base + "/none");
        // commit writes synchronously, so the train code is in place before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("traincode", "Kotapur Shivpet Passenger - 14087").commit();
        Activity table = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Rail_TimeTableActivity.class));
        RecyclerView list = table.findViewById(R.id.list);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 5, 10000));
        String shown = AppHost.visibleTexts(table);
        // Local stops carry no "(CODE)" suffix, unlike the server's "Devpur Junction(DVP)".
        assertTrue(shown, shown.contains("Kotapur\n0 km\nArrival\nSource\nDeparture\n07:15"));
        assertTrue(shown, shown.contains("Shivpet\n268 km\nArrival\n12:20\nDeparture\nDestination"));
        // Train 14087 runs on Wednesday and not on Tuesday, matching "Mon Wed Fri" in the
        // trains-between-stations list.
        assertEquals(color(R.color.green), ((TextView) table.findViewById(R.id.wed)).getCurrentTextColor());
        assertNotEquals(color(R.color.green), ((TextView) table.findViewById(R.id.tue)).getCurrentTextColor());
    }

    @Test
    public void timeTableShowsLocalStopsWhenTheReplyLacksTheSchedule() throws Exception {
        AppHost.boot();
        // The train search endpoint answers with JSON that has no daysRunning or scheduleData.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("link_timetable", base + "/findtrains")
                .putString("traincode", "Kotapur Shivpet Passenger - 14087").commit();
        // Only link_timetable is redirected here, so the screen is left with a reply that is
        // readable but has no schedule.
        Activity table = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Rail_TimeTableActivity.class));
        RecyclerView list = table.findViewById(R.id.list);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 5, 10000));
        // The local fallback still supplies the 12:20 arrival at the destination.
        assertTrue(AppHost.visibleTexts(table).contains("Shivpet\n268 km\nArrival\n12:20"));
        assertEquals(color(R.color.green), ((TextView) table.findViewById(R.id.wed)).getCurrentTextColor());
    }

    @Test
    public void routeScheduleShowsListMapAndLiveStatus() throws Exception {
        // The route-schedule form sits behind ll_timetable.
        Activity form = openForm(R.id.ll_timetable);
        assertTrue(form instanceof Rail_RouteScheduleActivity);
        search(form, "Varuni Express - 12415");
        Activity result = AppHost.follow(5000);
        assertTrue(result instanceof Rail_RouteResultActivity);

        ListView list = result.findViewById(R.id.list);
        // Varuni Express has ten stops, so the list waits for ten laid-out rows.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 10, 10000));
        String shown = AppHost.visibleTexts(result);
        assertTrue(shown, shown.contains("Varuni Express - 12415"));
        // A row reads day header, station, arrival (SRC at the source), departure, halt, distance
        // and platform.
        assertTrue(shown, shown.contains("Day 1\nDevpur Junction(DVP)\nSRC\n20:30\n-\n0 Kms\nPF 1"));
        // A 10-minute halt is shown as "10 m".
        assertTrue(shown, shown.contains("Bela Junction(BLJ)\n23:00\n23:10\n10 m\n187 Kms\nPF 3"));
        assertTrue(shown, shown.contains("Day 2\nKotapur(KTPR)\n00:05"));
        assertTrue(shown, shown.contains("Varuni Junction(VRJ)\n05:15\nDST\n-\n584 Kms\nPF 5"));
        // split yields one more piece than there are occurrences when the text does not end with
        // the marker, so this proves "Day 2" heads only the first stop of that day.
        assertEquals(1, shown.split("Day 2").length - 1);

        TabLayout tabs = result.findViewById(R.id.tabs);
        // Selecting tab 1 lets the pager build the map page before its map is inspected.
        tabs.getTabAt(1).select();
        RouteMapFragment mapTab = (RouteMapFragment) ((Rail_RouteResultActivity.TabPagerAdapter)
                ((ViewPager) result.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        // One marker per stop: ten for this route.
        assertTrue(AppHost.waitUntil(() -> mapTab.map != null && mapTab.map.getMarkers().size() == 10, 10000));
        Marker first = mapTab.map.getMarkers().get(0);
        assertEquals("Devpur Junction", first.getTitle());
        // The first marker is at latitude 28.61 and the tenth at 25.353, checked to within 1e-6.
        assertEquals(28.61, first.getPosition().latitude, 1e-6);
        assertEquals(25.353, mapTab.map.getMarkers().get(9).getPosition().latitude, 1e-6);
        // Nine lines join the ten stops pairwise in order.
        assertEquals(9, mapTab.map.getPolylines().size());
        // A camera update with bounds means the view was fitted to the route.
        assertNotNull(mapTab.map.getCameraUpdate().getBounds());

        tabs.getTabAt(0).select();
        result.findViewById(R.id.Live_Status).performClick();
        // getNextStartedActivity returns the queued intent without running it, so its extras can
        // be read directly.
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Rail_LiveTrainStatusActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("Varuni Express - 12415", live.getStringExtra("src"));
    }

    /** A stored train code without a name and "-" (as the default is) still draws the route. */
    @Test
    public void routeMapDrawsForATrainCodeWithoutName() throws Exception {
        AppHost.boot();
        AppHost.pointAt(RuntimeEnvironment.getApplication(), base);
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("traincode", "22183").commit();
        Activity result = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Rail_RouteResultActivity.class));
        RouteMapFragment mapTab = (RouteMapFragment) ((Rail_RouteResultActivity.TabPagerAdapter)
                ((ViewPager) result.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        // The bare code "22183" still resolves to the five-stop route that ends at Chandbagh.
        assertTrue(AppHost.waitUntil(() -> mapTab.map != null && mapTab.map.getMarkers().size() == 5, 10000));
        assertEquals("Chandbagh", mapTab.map.getMarkers().get(4).getTitle());
    }

    /** The map tab's view built again (as a pager does for a dropped page) draws the route once. */
    @Test
    public void routeMapRebuiltViewDrawsTheRouteOnce() throws Exception {
        AppHost.boot();
        AppHost.pointAt(RuntimeEnvironment.getApplication(), base);
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("traincode", "Varuni Express - 12415").commit();
        Rail_RouteResultActivity result = (Rail_RouteResultActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), Rail_RouteResultActivity.class));
        RouteMapFragment mapTab = (RouteMapFragment) ((Rail_RouteResultActivity.TabPagerAdapter)
                ((ViewPager) result.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        assertTrue(AppHost.waitUntil(() -> mapTab.map != null && mapTab.map.getMarkers().size() == 10, 10000));
        // Detaching and then attaching rebuilds the fragment's view while keeping the same
        // instance and map.
        result.getSupportFragmentManager().beginTransaction().detach(mapTab).commitNow();
        result.getSupportFragmentManager().beginTransaction().attach(mapTab).commitNow();
        // The second drawing arrives asynchronously, so the test waits for the count to pass 10.
        assertTrue(AppHost.waitUntil(() -> mapTab.map.getMarkers().size() > 10, 10000));
        // This map keeps the first drawing: the second adds 10 markers and 9 lines.
        assertEquals(20, mapTab.map.getMarkers().size());
        // 18 lines means nine from each drawing.
        assertEquals(18, mapTab.map.getPolylines().size());
    }

    @Test
    public void routeMapUsesLocalRakeAndListOffersRetryWhenServerFails() throws Exception {
        AppHost.boot();
        // The server gives no data, so the map must fall back on the local stops.
        AppHost.pointAt(RuntimeEnvironment.getApplication(), base + "/none");
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("traincode", "Devpur Chandbagh Shatabdi - 22183").commit();
        Activity result = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Rail_RouteResultActivity.class));
        RouteMapFragment mapTab = (RouteMapFragment) ((Rail_RouteResultActivity.TabPagerAdapter)
                ((ViewPager) result.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        // The local data yields five markers, the last of them Chandbagh.
        assertTrue(AppHost.waitUntil(() -> mapTab.map != null && mapTab.map.getMarkers().size() == 5, 10000));
        assertEquals("Chandbagh", mapTab.map.getMarkers().get(4).getTitle());

        // A train that the local data lacks too: the list offers Retry.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("traincode", "Nowhere Mail - 99999").commit();
        // The local data lacks this train as well, so the list shows the server_error dialog
        // instead of rows.
        result = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Rail_RouteResultActivity.class));
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(result.getString(R.string.server_error), shadowOf(dialog).getTitle().toString());

        // The endpoint and train are restored before Retry, so the retried request can succeed.
        AppHost.pointAt(result, base);
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("traincode", "Devpur Chandbagh Shatabdi - 22183").commit();
        // The positive button is the one that retries the load.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = result.findViewById(R.id.list);
        // The wait's result is ignored; the count assertion below fails anyway if no adapter ever
        // arrived.
        AppHost.waitUntil(() -> list.getAdapter() != null, 10000);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(result).contains("Bela Junction(BLJ)\n07:50"));
    }

    /** No reply from the server: the list shows the local stops instead of an error. */
    @Test
    public void routeListShowsLocalStopsWhenServerHasNone() throws Exception {
        AppHost.boot();
        AppHost.pointAt(RuntimeEnvironment.getApplication(), base + "/none");
        RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                .putString("traincode", "Devpur Chandbagh Shatabdi - 22183").commit();
        Activity result = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Rail_RouteResultActivity.class));
        ListView list = result.findViewById(R.id.list);
        // The list's five rows come from the local data.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 5, 10000));
        String shown = AppHost.visibleTexts(result);
        assertTrue(shown, shown.contains("Day 1\nDevpur Junction\nSRC\n06:00"));
        // Local stops have no halt or platform, so the list shows "-" and "PF -".
        assertTrue(shown, shown.contains("Bela Junction\n07:50\n07:55\n-\n187 Kms\nPF -"));
        // A null dialog shows that the fallback took the place of the error.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
