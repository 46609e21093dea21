/*
 * Exercises the trains-between-stations flow: the form, the result list and its filter, the search
 * history and each row's actions. The app is pointed at a RailServer that is stopped after each
 * test. The search helper fills the form and waits for either the list or an error dialog. row
 * reduces a list row to a pipe-joined string of the name, the day labels drawn in the running
 * colour, the departure and arrival columns, the middle column and the pantry icon's resource
 * name. Views are found by their text and taps go through the window, so the tests follow the same
 * paths a user's touches do.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.*;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.TrainLiveStatusActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapters.TrainResultAdapter;
import railserver.RailServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Menu "Search trains" -> form -> train list -> row actions, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class TrainsBetweenStationsTest {

    /**
     * Set by openForm or by the test itself; it stays null when a test starts no server, hence the
     * check before stopping.
     */
    RailServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void searchTypedIntoTheFormListsTheServersTrainsInOrder() throws Exception {
        // The server answers with three trains for KTPR to CDB, and the list keeps the order they
        // were sent in.
        Rail_TrainResultActivity result = search(openForm(), "Kotapur - KTPR", "Chandbagh - CDB");
        ListView list = result.trainList;
        assertEquals(3, list.getAdapter().getCount());
        // The figures are consistent: 135 km in 1:50, that is 110 minutes, gives 73.6 km/h, shown
        // as 74; 140 minutes gives 58 and 83 minutes gives 98.
        assertEquals("Varuni Express - 12415|Mon Tue Wed Thu Fri Sat Sun|00:10 KTPR|02:00 CDB|1:50 Hrs 135 Km 74 Km/hr|pantry",
                row(list, 0));
        assertEquals("Kotapur Shivpet Passenger - 14087|Mon Wed Fri|07:15 KTPR|09:35 CDB|2:20 Hrs 135 Km 58 Km/hr|no_pantry",
                row(list, 1));
        assertEquals("Devpur Chandbagh Shatabdi - 22183|Mon Tue Wed Thu Fri Sat|08:42 KTPR|10:05 CDB|1:23 Hrs 135 Km 98 Km/hr|pantry",
                row(list, 2));
        ((TextView) result.findViewById(R.id.search_et)).setText("passenger");
        // The filter applies as soon as the text changes, and "passenger" matches "Passenger"
        // despite the different case.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).startsWith("Kotapur Shivpet Passenger - 14087|"));

        // The next visit starts from the last search and offers it again.
        Activity form = AppHost.start(new Intent(result, Rail_TrainBetweenStationActivity.class));
        // The form comes back with the last source filled in.
        assertEquals("Kotapur - KTPR", ((TextView) form.findViewById(R.id.src)).getText().toString());
        ListView recent = form.findViewById(R.id.recent_search_lv);
        // A null view is enough, since the item handler needs only the position; it opens the
        // result screen for the stored pair.
        recent.performItemClick(null, 0, 0);
        assertEquals("Chandbagh - CDB", AppHost.follow(5000).getIntent().getStringExtra("dst"));
        form.findViewById(R.id.clear_search).performClick();
        assertFalse(form.findViewById(R.id.recent_search_ll).isShown());
    }

    /** After a filter, replaceData gives new rows: the next filter searches those, not the old ones. */
    @Test
    public void filterAfterReplaceDataSearchesTheNewRows() throws Exception {
        Rail_TrainResultActivity result = search(openForm(), "Kotapur - KTPR", "Chandbagh - CDB");
        TrainResultAdapter adapter = (TrainResultAdapter) result.trainList.getAdapter();
        // The three rows are copied before filtering, so the test keeps the unfiltered set.
        List<HashMap<String, String>> rows = new ArrayList<>(adapter.trainList);
        TextView filter = result.findViewById(R.id.search_et);
        filter.setText("express");
        assertEquals(1, adapter.getCount());
        // subList(1, 3) holds the Passenger and Shatabdi rows, since the end index is exclusive.
        adapter.replaceData(rows.subList(1, 3));
        filter.setText("");
        // An empty filter now shows the two new rows, not the original three or the one filtered
        // row.
        assertEquals(2, adapter.getCount());
        assertTrue(row(result.trainList, 0).startsWith("Kotapur Shivpet Passenger - 14087|"));
    }

    @Test
    public void formRefusesClearedMissingAndUnlistedStations() throws Exception {
        Activity form = openForm();
        TextView src = form.findViewById(R.id.src), dst = form.findViewById(R.id.dst);
        // The first two cases clear the source, then the destination, with the field's clear icon.
        String[][] cases = {{"Kotapur - KTPR", "Chandbagh - CDB", "toast_sd_empty"},
                {"Kotapur - KTPR", "Chandbagh - CDB", "toast_sd_empty"},
                {"Kotapur", "Chandbagh", "toast_sd_list"}, {"Nowhere - XYZ", "Chandbagh - CDB", "toast_sd_list"}};
        // Waits for the station suggestions, which the form checks entries against.
        AppHost.waitUntil(() -> ((AutoCompleteTextView) src).getAdapter() != null, 5000);
        for (int i = 0; i < cases.length; i++) {
            src.setText(cases[i][0]);
            dst.setText(cases[i][1]);
            if (i < 2) {
                // Case 0 clears the source and case 1 clears the destination.
                tapEndIcon(form, i == 0 ? src : dst);
            }
            withText(form.getWindow().getDecorView(), "Find Trains").performClick();
            // The cases store string names, so the ids are looked up at run time.
            int id = form.getResources().getIdentifier(cases[i][2], "string", form.getPackageName());
            assertEquals(form.getString(id), ShadowToast.getTextOfLatestToast());
            // No screen is started for any of the refused cases.
            assertNull(shadowOf(form.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void serverErrorReplyShowsTheErrorDialog() throws Exception {
        // For SPT to KTPR the server replies with an error, and its message is shown in the
        // dialog.
        Activity result = search(openForm(), "Shivpet - SPT", "Kotapur - KTPR");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No direct trains found between SPT and KTPR", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the result screen.
        assertTrue(AppHost.waitUntil(result::isFinishing, 2000));
    }

    @Test
    public void eachRowActionOpensItsScreenForThatTrain() throws Exception {
        ListView list = search(openForm(), "Kotapur - KTPR", "Chandbagh - CDB").trainList;
        Application app = RuntimeEnvironment.getApplication();
        // A row is built with a null convertView, detached from the list; its buttons still work.
        View row = list.getAdapter().getView(1, null, list);

        // Live Status: the form opens prefilled with the train and submits once a date is chosen.
        row.findViewById(R.id.Live_Status).performClick();
        Activity live = AppHost.follow(5000);
        assertEquals(Rail_LiveTrainStatusActivity.class, live.getClass());
        TextView field = live.findViewById(R.id.livestatus);
        assertTrue(AppHost.waitUntil(() -> field.getText().toString().equals("Kotapur Shivpet Passenger - 14087"), 5000));
        live.findViewById(R.id.dateSelcet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent status = nextStarted();
        assertEquals(TrainLiveStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("Kotapur Shivpet Passenger - 14087", status.getStringExtra("src"));

        row.findViewById(R.id.route).performClick();
        assertEquals(Rail_RouteResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The route action stores the train as "name-number" without spaces around the hyphen.
        assertEquals("Kotapur Shivpet Passenger-14087", app.getSharedPreferences(AppHost.PREFS, 0).getString("traincode", ""));

        // The four "more options" entries, matched by index to the screen each opens and to where
        // it carries the train.
        int[] options = {R.id.dialog_schedule, R.id.dialog_live_status, R.id.dialog_coach_locator, R.id.dialog_platforn};
        Class<?>[] screens = {Rail_RouteResultActivity.class, Rail_LiveTrainStatusActivity.class,
                Rail_CoachLocatorDetailsActivity.class, Rail_PlatformEnquiryDetailsActivity.class};
        String[] keys = {"traincode", "src", "coach_no", "train_no"};
        for (int i = 0; i < options.length; i++) {
            // The options dialog is opened again for each entry.
            row.findViewById(R.id.more_options).performClick();
            ShadowDialog.getLatestDialog().findViewById(options[i]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The schedule entry passes the train through the traincode preference; the others
            // pass it as intent extras.
            String train = i == 0 ? app.getSharedPreferences(AppHost.PREFS, 0).getString(keys[i], "") : next.getStringExtra(keys[i]);
            assertTrue(train, train.endsWith("14087"));
        }
    }

    @Test
    public void resultScreenOpenedWithoutADestinationCloses() throws Exception {
        AppHost.boot();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rail_TrainResultActivity.class)
                .putExtra("src", "Kotapur - KTPR");
        // Without a "dst" extra the screen finishes as soon as it starts.
        assertTrue(AppHost.start(intent).isFinishing());
    }

    @Test
    public void stationTextWithASpaceReachesTheServerWhole() throws Exception {
        Application app = AppHost.boot();
        server = RailServer.start(0, null);
        AppHost.pointAt(app, "http://127.0.0.1:" + server.port());
        app.getSharedPreferences(AppHost.PREFS, 0).edit().putString("day", "15").putString("month", "12").commit();
        // A station text without " - CODE" is searched as it stands.
        AppHost.start(new Intent(app, Rail_TrainResultActivity.class)
                .putExtra("src", "Kotapur Road").putExtra("dst", "Chandbagh - CDB").putExtra("day", "ZZ"));
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // The server's message lists the source with its space intact, so the whole text reached
        // it as one code.
        assertEquals("Invalid station code(s): KOTAPUR ROAD, CDB",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Launcher -> main menu -> "Search trains", with the settings pointed at a local server. */
    private Activity openForm() throws Exception {
        Activity main = AppStartTest.openMainMenu();
        // The server is started after the main menu is reached, then pointed at before the row is
        // tapped.
        server = RailServer.start(0, null);
        AppHost.pointAt(main, "http://127.0.0.1:" + server.port());
        main.findViewById(R.id.ll_searchtrains).performClick();
        return AppHost.follow(5000);
    }

    /** Fills the form's two fields, presses Find Trains and waits for the result screen's answer. */
    private static Rail_TrainResultActivity search(Activity form, String src, String dst) throws Exception {
        AutoCompleteTextView from = form.findViewById(R.id.src);
        AppHost.waitUntil(() -> from.getAdapter() != null, 5000);
        from.setText(src);
        ((TextView) form.findViewById(R.id.dst)).setText(dst);
        withText(form.getWindow().getDecorView(), "Find Trains").performClick();
        Rail_TrainResultActivity result = (Rail_TrainResultActivity) AppHost.follow(5000);
        // The wait ends on either outcome; the result screen is returned even if neither appears
        // within 10 s.
        AppHost.waitUntil(() -> result.trainList.getAdapter() != null || ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        return result;
    }

    /** One row as shown: name|running days|column of dep_code|column of arr_code|middle column|pantry icon. */
    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View v = adapter.getView(position, null, list);
        StringBuilder days = new StringBuilder();
        // Running days are drawn in yellow_theme, and any other colour counts as not running.
        int running = list.getContext().getColor(R.color.yellow_theme);
        for (int id : new int[]{R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat, R.id.sun}) {
            TextView day = v.findViewById(id);
            if (day.getCurrentTextColor() == running) {
                days.append(days.length() > 0 ? " " : "").append(day.getText());
            }
        }
        // The drawable's source resource id gives its entry name, such as "pantry" or "no_pantry".
        int icon = shadowOf(((ImageView) v.findViewById(R.id.pantry)).getDrawable()).getCreatedFromResId();
        return text(v, R.id.trainname) + "|" + days + "|" + column(v, R.id.dep_code) + "|" + column(v, R.id.arr_code) + "|"
                + column(v, R.id.time) + "|" + list.getResources().getResourceEntryName(icon);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts shown in the column that holds this view, top to bottom. */
    private static String column(View v, int id) {
        // Every child of the parent column is assumed to be a TextView, and their texts are joined
        // with spaces.
        ViewGroup column = (ViewGroup) v.findViewById(id).getParent();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            texts.append(i > 0 ? " " : "").append(((TextView) column.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    private static View withText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; the search
        // is depth-first and returns null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the middle of a field's clear icon through the window, as a finger does. */
    private static void tapEndIcon(Activity activity, TextView field) {
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // The index-2 compound drawable is the right-hand icon; for a field at x 0, 400 wide, with
        // right padding 16 and a 48-wide icon, x = 0 + 400 - 16 - 24 = 360.
        float x = at[0] + field.getWidth() - field.getPaddingRight() - field.getCompoundDrawables()[2].getBounds().width() / 2f;
        float y = at[1] + field.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching through the decor view reaches the field's own touch handling, as a real
            // down-up tap does.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    private static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array; the result is null if nothing starts within 5 s.
        AppHost.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        return next[0];
    }
}
