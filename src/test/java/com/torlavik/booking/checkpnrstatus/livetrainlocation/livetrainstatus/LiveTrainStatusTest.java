/*
 * Exercises the live-status flow against a local RailServer whose clock is the moment the train's
 * position is judged at. The form picks a train and a date and opens TrainLiveStatusActivity,
 * which loads the route and marks the current station. Rail_LiveTrainStatusResultActivity is also
 * started directly with prepared station lists. stopServer stops any server a test started. loaded
 * waits until a load ends in either the list or the not-found view.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_LiveTrainStatusActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_LiveTrainStatusResultActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.MyDatabase;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.TrainLiveStatusActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import railserver.RailServer;

/**
 * A tall screen keeps more rows on screen, which matters because visibleTexts collects only
 * on-screen text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp")
public class LiveTrainStatusTest {

    RailServer server;

    @After
    public void stopServer() {
        // Tests that give the result screen their own data never start a server.
        if (server != null) {
            server.stop();
        }
    }

    /** Main menu with the endpoints on a local server whose clock stands at the given time. */
    private Activity openMainMenu(String clock) throws Exception {
        Activity main = AppStartTest.openMainMenu();
        // Started after the menu is open, so launch and splash run without it; only the endpoints
        // that pointAt sets reach it.
        server = RailServer.start(0, clock);
        AppHost.pointAt(main, "http://127.0.0.1:" + server.port());
        return main;
    }

    /** Menu row "Live status" -> the form, once its train suggestions are loaded. */
    private static Activity openForm(Activity main) throws Exception {
        main.findViewById(R.id.ll_livestatus).performClick();
        Activity form = AppHost.follow(10000);
        assertTrue(form instanceof Rail_LiveTrainStatusActivity);
        // The train suggestions load asynchronously, and chooseTrain needs the adapter in place.
        assertTrue(AppHost.waitUntil(() -> ((AutoCompleteTextView) form.findViewById(R.id.livestatus)).getAdapter() != null, 10000));
        return form;
    }

    /** Types into the train field and takes its one suggestion, as a tap on it does. */
    private static void chooseTrain(Activity form, String typed) throws Exception {
        AutoCompleteTextView input = form.findViewById(R.id.livestatus);
        input.setText(typed);
        // Typing the number must narrow the suggestions to exactly one entry.
        assertTrue(AppHost.waitUntil(() -> input.getAdapter().getCount() == 1, 5000));
        // With false the text is set without filtering, so the dropdown stays closed and the field
        // holds the entry as a tap would leave it.
        input.setText((String) input.getAdapter().getItem(0), false);
    }

    /** Opens the screen's date picker and sets the date (month 0-based, as the picker's). */
    private static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.dateSelcet).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December, since DatePickerDialog counts months from 0.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the screen has reacted by the time this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until a load ends, in the list (true) or in the not-found view (false). */
    private static boolean loaded(Activity result) throws Exception {
        assertTrue(AppHost.waitUntil(() -> result.findViewById(R.id.r1).isShown()
                || result.findViewById(R.id.notfound).isShown(), 10000));
        // A condition that is never true turns waitUntil into 300 ms of looper running, so a view
        // switch that follows just after the first match settles before the check below.
        AppHost.waitUntil(() -> false, 300);
        // True for the list and false for not-found; a timeout before either has already failed
        // the assertion above.
        return result.findViewById(R.id.r1).isShown();
    }

    @Test
    public void trainAndDateFromTheFormShowTheRouteAndTheCurrentStation() throws Exception {
        // 01:30 on 15 Dec: the train of 14 Dec has left Hiranagar, an intermediate stop after Kotapur.
        Activity main = openMainMenu("2026-12-15T01:30");
        Activity form = openForm(main);
        assertEquals("Select Date", text(form, R.id.txtSelectedDate));
        chooseTrain(form, "12415");
        assertEquals("Varuni Express - 12415", text(form, R.id.livestatus));
        pickDate(form, 2026, 11, 14);
        // The date is shown as day-month-year, with the month back to counting from 1.
        assertEquals("Selected Date is : 14-12-2026", text(form, R.id.txtSelectedDate));

        // Picking a date once a train is chosen opens the status screen by itself, without a
        // submit tap.
        Activity result = AppHost.follow(10000);
        assertTrue(result instanceof TrainLiveStatusActivity);
        assertTrue(loaded(result));
        String shown = AppHost.visibleTexts(result);
        assertTrue(shown, shown.contains("12415\nVaruni Express\n"));
        assertTrue(shown, shown.contains("Live Station :- Hiranagar"));
        assertTrue(shown, shown.contains("Start date: \n14 Dec 2026"));
        // The route runs from 0 km at the origin to 584 km at the terminus.
        assertTrue(shown, shown.contains("Devpur Junction\nVaruni Junction\n0 KM\n584 KM"));
        // The arrival falls on the day after the start date, and the start date is the day before
        // the server's clock.
        assertTrue(shown, shown.contains("Varuni Junction\nArr-05:15 AM\nSch-05:15 AM\nPlatform:-5\n15 Dec 2026"));
        assertTrue(shown, shown.contains("Kotapur\nKTPR\n"));
        assertTrue(shown, shown.contains("Hiranagar (HRG)  318 km  - Train is here"));
        // The progress bar is set in km, here Hiranagar's 318.
        assertEquals(318, ((ProgressBar) result.findViewById(R.id.sb_distance)).getProgress());

        // Back on the form: the train is in the history; a tap fills the field, "clear" empties it.
        Activity again = openForm(main);
        ListView history = again.findViewById(R.id.recent_search_lv);
        assertTrue(again.findViewById(R.id.recent_search_ll).isShown());
        assertEquals("Varuni Express - 12415", history.getAdapter().getItem(0));
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("Varuni Express - 12415", text(again, R.id.livestatus));
        again.findViewById(R.id.clear_search).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.recent_search_ll).getVisibility());
    }

    @Test
    public void formChecksAndAnUnknownTrainShowNotFound() throws Exception {
        Activity form = openForm(openMainMenu("2026-12-15T10:00"));
        // Picking a date while the train field is empty is refused with a toast.
        pickDate(form, 2026, 11, 15);
        assertEquals(form.getString(R.string.toast_train_nn_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.livestatus)).setText("12415");
        // Bare digits do not pass the submit check; only the full name-and-number text does.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals(form.getString(R.string.toast_select_trainno), ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.livestatus)).setText("Ghost Express - 99999");
        // A name-and-number text passes the form's check even for a train the server does not
        // know, so the result screen opens and then ends in not-found with a toast.
        form.findViewById(R.id.submit_btn).performClick();
        Activity result = AppHost.follow(10000);
        assertTrue(result instanceof TrainLiveStatusActivity);
        assertTrue(!loaded(result));
        assertEquals("No Train Found Please Another One", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the status screen of a train and date straight from its intent, on a server at the clock. */
    private Activity openStatus(String clock, String src, String date) throws Exception {
        // The boot comes first so providers and WorkManager are fresh; the server starts and the
        // endpoints are set in the application's preferences before the activity reads them.
        AppHost.boot();
        server = RailServer.start(0, clock);
        AppHost.pointAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.port());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainLiveStatusActivity.class);
        // The date extra uses the day, month-name and year form the status screen shows, not the
        // form's numeric text.
        return AppHost.start(intent.putExtra("src", src).putExtra("selected_date", date));
    }

    @Test
    public void anIntermediateStopWithoutItsKmShowsTheKmBeforeIt() throws Exception {
        // The local route of 12415 lacks Hiranagar's km; at 01:30 on 15 Dec the train is there.
        MyDatabase routes = new MyDatabase(AppHost.boot());
        // The new list has nine km values and a trailing comma; between 251 and 386 it has no
        // value for Hiranagar. The database is closed right after, before the screen opens it.
        routes.db.execSQL("update routes set dist=? where trno=?", new Object[]{"0,48,112,187,251,386,452,519,584,", "12415"});
        routes.close();
        Activity result = openStatus("2026-12-15T01:30", "Varuni Express - 12415", "14 Dec 2026");
        assertTrue(loaded(result));
        assertTrue(AppHost.visibleTexts(result).contains("Hiranagar (HRG)  - Train is here"));
        // Without a km of its own, Hiranagar takes 251, the km of the stop listed before it, and
        // its text drops the km part.
        assertEquals(251, ((ProgressBar) result.findViewById(R.id.sb_distance)).getProgress());
    }

    @Test
    public void aLoadLeavesNoCursorOpen() throws Exception {
        // Cursors of this test's databases that are finalized without having been closed.
        String dir = RuntimeEnvironment.getApplication().getDatabasePath("x").getParent();
        // Only violations that name this test's database directory are kept, so the sandbox's
        // other databases are ignored.
        List<String> leaks = new CopyOnWriteArrayList<>();
        // Runnable::run calls the listener on the detecting thread, which can be the finalizer
        // thread, hence the thread-safe list.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(Runnable::run,
                v -> { if (String.valueOf(v.getMessage()).contains(dir)) leaks.add(v.getMessage()); }).build());
        try {
            assertTrue(loaded(openStatus("2026-12-15T09:00", "Devpur Chandbagh Shatabdi - 22183", "15 Dec 2026")));
            // Unclosed cursors are reported only when finalized, so up to 20 rounds of collection
            // and finalization are forced, stopping at the first leak.
            for (int i = 0; i < 20 && leaks.isEmpty(); i++) {
                System.gc();
                System.runFinalization();
            }
            assertTrue(leaks.toString(), leaks.isEmpty());
        } finally {
            // Restores the lax policy so leak detection does not carry into later tests.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    @Test
    public void aPickedDateReloadsAndRefreshKeepsIt() throws Exception {
        Activity result = openStatus("2026-12-15T09:00", "Devpur Chandbagh Shatabdi - 22183", "15 Dec 2026");
        assertTrue(loaded(result));
        assertTrue(AppHost.visibleTexts(result).contains("Live Station :- Kotapur"));

        // Sunday 13 Dec: the train does not run; Monday 14 Dec: it has reached Chandbagh.
        pickDate(result, 2026, 11, 13);
        // A day the train does not run ends in the not-found view.
        assertTrue(!loaded(result));
        pickDate(result, 2026, 11, 14);
        assertTrue(loaded(result));
        String shown = AppHost.visibleTexts(result);
        assertTrue(shown, shown.contains("Selected Date is : 14-12-2026\n"));
        assertTrue(shown, shown.contains("Live Station :- Chandbagh\nStart date: \n14 Dec 2026"));
        assertTrue(shown, shown.contains("CDB\nTrain is here"));
        // No field of the loaded route has fallen back to a "not available" text.
        assertTrue(shown, !shown.contains("not available"));

        // The refresh arrow reloads for the picked date, not the date the screen was started with.
        result.findViewById(R.id.iv_down_arrow_g).performClick();
        assertTrue(loaded(result));
        shown = AppHost.visibleTexts(result);
        assertTrue(shown, shown.contains("Live Station :- Chandbagh\nStart date: \n14 Dec 2026"));
    }

    /** A station row as the screen's with_data mode takes it; actual times equal the scheduled ones. */
    private static HashMap<String, String> stop(String code, String arr, String dep, String delay, String km) {
        // Every row gets dayCnt "0" and platform "1", and delayDep is passed through as given.
        HashMap<String, String> row = new HashMap<>();
        // Keys and values are paired by index.
        String[] keys = {"stnCode", "dayCnt", "schArrTime", "schDepTime", "actArr", "actDep", "delayDep", "distance", "pfNo"};
        String[] values = {code, "0", arr, dep, arr, dep, delay, km, "1"};
        for (int i = 0; i < keys.length; i++) {
            row.put(keys[i], values[i]);
        }
        return row;
    }

    /** The status result screen in with_data mode for 15 Dec: one list and one current station per date. */
    private static Activity withData(ArrayList<ArrayList<HashMap<String, String>>> lists, String... current) throws Exception {
        // lists[i] and current[i] belong to the date at spinner position i + 1, because position 0
        // holds the "Select date" entry.
        AppHost.boot();
        ArrayList<HashMap<String, String>> variables = new ArrayList<>();
        for (String code : current) {
            HashMap<String, String> v = new HashMap<>();
            v.put("curStn", code);
            v.put("departed", "true");
            variables.add(v);
        }
        // The selected date is position 2, so lists[1], with current station BLJ, is shown first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rail_LiveTrainStatusResultActivity.class)
                .putExtra("src", "Varuni Express - 12415").putExtra("type", "with_data")
                .putExtra("selected_date", "15 Dec 2026").putExtra("data", lists).putExtra("data_variables", variables)
                .putStringArrayListExtra("date_array", new ArrayList<>(Arrays.asList("Select date", "14 Dec 2026", "15 Dec 2026")));
        return AppHost.start(intent);
    }

    @Test
    public void statusResultShowsTheStationListPassedForEachDate() throws Exception {
        ArrayList<ArrayList<HashMap<String, String>>> lists = new ArrayList<>();
        // First list, for the earlier date: two stops ending at BLJ, with DVP as current station.
        lists.add(new ArrayList<>(Arrays.asList(stop("DVP", "00:00", "20:30", "0", "0"), stop("BLJ", "23:00", "23:10", "0", "187"))));
        // Second list: BLJ departs at 23:25 with a delay of 15 passed as given, and VRJ at 584 km
        // extends the route.
        lists.add(new ArrayList<>(Arrays.asList(stop("DVP", "00:00", "20:30", "0", "0"),
                stop("BLJ", "23:00", "23:25", "15", "187"), stop("VRJ", "05:15", "00:00", "0", "584"))));
        Activity result = withData(lists, "DVP", "BLJ");
        View card = result.findViewById(R.id.list_card);
        assertTrue(AppHost.waitUntil(card::isShown, 5000));
        String shown = AppHost.visibleTexts(result);
        // The current station is reported with its departure time and the delay field, and its
        // name is resolved from the code alone.
        assertTrue(shown, shown.contains("Departed Bela Junction - BLJ at 23:25\nDelay: 15 minutes\n"));
        assertTrue(shown, shown.contains("Varuni Junction (VRJ)\n"));

        ((Spinner) result.findViewById(R.id.spinner_date)).setSelection(1);
        // Position 1 is the earlier date, whose current station DVP gives "Not Started".
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(result).contains("Not Started\n"), 5000));
        shown = AppHost.visibleTexts(result);
        // The station list changes with the date: the earlier list has no VRJ.
        assertTrue(shown, shown.contains("Bela Junction (BLJ)\n") && !shown.contains("Varuni Junction (VRJ)"));
    }
}
