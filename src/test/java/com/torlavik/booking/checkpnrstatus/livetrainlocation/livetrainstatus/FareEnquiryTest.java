/*
 * Runs the fare and seat-availability searches end to end against a local RailServer, started
 * before and stopped after each test. search reaches the form through the main menu, fills it,
 * follows to the result screen and waits for its list. row reads one list row as texts joined by
 * pipes in ROW's order.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import railserver.RailServer;

@RunWith(RobolectricTestRunner.class)
public class FareEnquiryTest {

    /**
     * Field order of row()'s output: train, departure and arrival with their codes, duration,
     * distance, speed, then the eight class fares.
     */
    static final int[] ROW = {R.id.trainname, R.id.dep, R.id.dep_code, R.id.arr, R.id.arr_code, R.id.time,
            R.id.distance, R.id.speed, R.id.fare_1A, R.id.fare_2A, R.id.fare_3a, R.id.fare_3e, R.id.fare_cc,
            R.id.fare_fc, R.id.fare_sl, R.id.fare_2s};

    RailServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back later through port(); the clock
        // string fixes the moment the server treats as now.
        server = RailServer.start(0, "2026-12-15T10:00");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Main menu -> row -> form filled as a user would -> Search -> the result screen with its rows loaded. */
    Activity search(int menuRow, String src, String dst, int classPos) throws Exception {
        Activity main = AppStartTest.openMainMenu();
        // Set before the form opens, so its request goes to the local server.
        AppHost.pointAt(main, "http://127.0.0.1:" + server.port());
        main.findViewById(menuRow).performClick();
        Activity form = AppHost.follow(10000);
        ((AutoCompleteTextView) form.findViewById(R.id.src)).setText(src);
        ((AutoCompleteTextView) form.findViewById(R.id.dst)).setText(dst);
        ((Spinner) form.findViewById(R.id.spinnerclass)).setSelection(classPos);
        searchButton(form.getWindow().getDecorView()).performClick();
        Activity result = AppHost.follow(10000);
        assertTrue(result instanceof Rail_FareEnquiryResultActivity);
        ListView list = result.findViewById(R.id.list);
        // The result of this wait is not asserted; a list that never fills makes the count and row
        // checks below fail.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000);
        return result;
    }

    /**
     * Depth-first; returns the first Button whose label is exactly "Search", or null when there is
     * none.
     */
    static View searchButton(View v) {
        if (v instanceof Button && ((Button) v).getText().toString().equals("Search")) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = searchButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls row i into view, as a user would, and returns its shown view. */
    static View shown(ListView list, int i) throws InterruptedException {
        list.setSelection(i);
        AppHost.waitUntil(() -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition(), 2000);
        // Children are counted from the first visible row; for example, i = 1 with row 0 scrolled
        // off is child 0.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    static String row(ListView list, int i) throws InterruptedException {
        View row = shown(list, i);
        StringBuilder out = new StringBuilder();
        for (int id : ROW) {
            out.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        // Every field ends with '|', the last one included, and classes without a fare show "-".
        return out.toString();
    }

    @Test
    public void fareEnquiryListsTrainsWithServerFaresAndLiveStatusLink() throws Exception {
        Activity result = search(R.id.ll_fareenquiry, "Devpur Junction - DVP", "Chandbagh - CDB", 4);
        ListView list = result.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // Speeds match distance over running time: 386 km in 4 h 05 min is about 94.5 km/h, shown
        // as 95. Only the CC fare, 510, is offered.
        assertEquals("Devpur Chandbagh Shatabdi|06:00|DVP|10:05|CDB|4:05 Hrs|386 Km|95 Km/hr|-|-|-|-|510|-|-|-|",
                row(list, 0));
        // Fares here sit in the 1A, 2A, 3A and SL columns; 386 km in 5 h 30 min is about 70.2
        // km/h, shown as 70.
        assertEquals("Varuni Express|20:30|DVP|02:00|CDB|5:30 Hrs|386 Km|70 Km/hr|1265|770|570|-|-|-|225|-|",
                row(list, 1));

        // The row's live-status link fills the live form with this train's name and number,
        // although the number is not among the row's texts.
        shown(list, 1).findViewById(R.id.Live_Status).performClick();
        Activity live = AppHost.follow(10000);
        assertTrue(live instanceof Rail_LiveTrainStatusActivity);
        TextView trainInput = live.findViewById(R.id.livestatus);
        assertTrue(AppHost.waitUntil(() -> trainInput.getText().toString().equals("Varuni Express - 12415"), 5000));
    }

    @Test
    public void seatAvailabilityListsTrainsAndRouteLinkOpensThatTrainsTimetable() throws Exception {
        // Class position 6; row 1 is the passenger train, whose only fare is the 2S fare of 80,
        // and 268 km in 5 h 05 min gives 53 km/h.
        Activity result = search(R.id.ll_seatavailability, "Kotapur - KTPR", "Shivpet - SPT", 6);
        ListView list = result.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Kotapur Shivpet Passenger|07:15|KTPR|12:20|SPT|5:05 Hrs|268 Km|53 Km/hr|-|-|-|-|-|-|-|80|",
                row(list, 1));

        // The link opens the timetable of the train on that row, not of the first train in the
        // list.
        shown(list, 1).findViewById(R.id.route).performClick();
        Activity timetable = AppHost.follow(10000);
        assertTrue(timetable instanceof Rail_TimeTableActivity);
        // 67 km to Hiranagar is the passenger's own route (the Varuni Express reaches it at 318 km)
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(timetable).contains("Hiranagar(HRG)\n"), 10000));
        assertTrue(AppHost.visibleTexts(timetable).contains("67 km"));
    }

    @Test
    public void formChecksShowTheirToasts() throws Exception {
        // Both forms run the same checks in the same order: source, then destination, then class.
        for (Class<?> cls : new Class<?>[] {Rail_FareEnquiryActivity.class, Rail_SeatAvailabilityActivity.class}) {
            AppHost.boot();
            Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), cls));
            AutoCompleteTextView src = form.findViewById(R.id.src);
            AutoCompleteTextView dst = form.findViewById(R.id.dst);
            View search = searchButton(form.getWindow().getDecorView());
            // Text that is not exactly one of the suggestion entries fails the source check.
            src.setText("Devpur");
            search.performClick();
            assertEquals("Please select a source from the list", ShadowToast.getTextOfLatestToast());
            src.setText("Devpur Junction - DVP");
            dst.setText("Nowhere - XYZ");
            search.performClick();
            assertEquals("Please select a destination from the list", ShadowToast.getTextOfLatestToast());
            dst.setText("Chandbagh - CDB");
            // The class spinner was never moved from its first position, so the class check is the
            // one that fails last.
            search.performClick();
            assertEquals("Please select a Class", ShadowToast.getTextOfLatestToast());
        }
    }
}
