/*
 * Robolectric tests for the platform locator and the coach locator. Each test runs a RailServer on
 * a free port with a fixed clock, and AppHost.pointAt sends the app's endpoints there. A test
 * opens a form from the main menu, picks a train from the autocomplete list, presses the find
 * button by its label, then checks the loaded result list. It finally reopens the form from its
 * search history. Static helpers find views by their exact text, wait for lists to load and replay
 * the history path; the last tests cover input checks and a server error with retry.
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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import railserver.RailServer;

/** Platform locator and coach locator: menu row -> form -> result, history, checks, server error. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCoachLocatorTest {

    RailServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and the time string fixes the server's clock so
        // the schedules it serves stay the same.
        server = RailServer.start(0, "2026-12-15T10:00");
        base = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        // Each test gets its own server, stopped here so the port is released.
        server.stop();
    }

    /** Main menu -> the row's form, endpoints pointed at the local server. */
    Activity openForm(int row) throws Exception {
        Activity main = AppStartTest.openMainMenu();
        // The endpoints are pointed at the local server before the row is tapped, so the form and
        // its result screen use it.
        AppHost.pointAt(main, base);
        main.findViewById(row).performClick();
        return AppHost.follow(10000);
    }

    /** Types into the train field and takes the first suggestion, as a user picks from the list. */
    static String pick(Activity form, int field, String typed) throws Exception {
        AutoCompleteTextView input = form.findViewById(field);
        // The suggestion adapter is set asynchronously, so typing before it exists would filter
        // nothing.
        assertTrue(AppHost.waitUntil(() -> input.getAdapter() != null, 10000));
        ((ShadowViewRootImpl) Shadow.extract(form.getWindow().getDecorView().getParent())).callWindowFocusChanged(true);
        input.requestFocus();
        input.setText(typed);
        // The result is not asserted; the typed text is expected to narrow the suggestions to one
        // row, and the returned field text shows which one was taken.
        AppHost.waitUntil(() -> input.getAdapter().getCount() == 1, 3000);
        input.showDropDown();
        // onCommitCompletion takes the suggestion at position 0 of the popup, which is why the
        // drop-down is shown first.
        input.onCommitCompletion(new CompletionInfo(0, 0, null));
        return input.getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; it
     * returns null if none matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // Children are searched in order only when the view is a ViewGroup; for other views the
        // loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    static ListView loaded(Activity details, int list) throws Exception {
        ListView lv = details.findViewById(list);
        // Waits up to 15 seconds for the list to have an adapter with at least one row.
        assertTrue(AppHost.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 15000));
        return lv;
    }

    /** Restarts the form as on a return visit, taps its newest history row and follows it. */
    static Activity reopenFromHistory(Class<?> form, int field, String train) throws Exception {
        // Starting the form with a fresh intent stands for a return visit; the field must hold the
        // train that was last searched.
        Activity again = AppHost.start(new Intent(AppHost.boot(), form));
        assertEquals(train, ((TextView) again.findViewById(field)).getText().toString());
        ListView recent = again.findViewById(R.id.recent_search_lv);
        assertTrue(again.findViewById(R.id.recent_search_ll).isShown());
        // Row 0 of the history is the newest search.
        assertEquals(train, recent.getAdapter().getItem(0));
        recent.performItemClick(recent.getChildAt(0), 0, 0);
        Activity details = AppHost.follow(10000);
        assertEquals(train, ((TextView) details.findViewById(R.id.toolbar_txt)).getText().toString());
        // Clear is pressed on the form after the details screen has been followed, and the whole
        // history block must hide.
        click(again, "Clear");
        assertFalse(again.findViewById(R.id.recent_search_ll).isShown());
        return details;
    }

    @Test
    public void platformLocatorShowsTheTrainsPlatformsAndTheSearchNarrowsThem() throws Exception {
        Activity form = openForm(R.id.ll_platformlocator);
        assertTrue(AppHost.visibleTexts(form).contains("Platform Locator"));
        // Typing the number narrows the suggestions to the "name - number" entry, which fills the
        // field.
        assertEquals("Varuni Express - 12415", pick(form, R.id.pe_train_no, "12415"));
        click(form, "Find Platforms");
        Activity details = AppHost.follow(10000);
        ListView rows = loaded(details, R.id.platform_details_lv);
        // The train has 10 stops; each stop shows name with code, arrival or "Source", departure
        // or "Destination", then the platform number.
        assertEquals(10, rows.getAdapter().getCount());
        String shown = AppHost.visibleTexts(details);
        assertTrue(shown, shown.contains("Devpur Junction(DVP)\nSource\n20:30\n1\n"));
        assertTrue(shown, shown.contains("Bela Junction(BLJ)\n23:00\n23:10\n3\n"));

        ((EditText) details.findViewById(R.id.search)).setText("junction");
        // The condition never holds, so this only waits 200 ms for the filter to apply.
        AppHost.waitUntil(() -> false, 200);
        shown = AppHost.visibleTexts(details);
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(shown, shown.contains("Varuni Junction(VRJ)\n05:15\nDestination\n5\n"));
        assertFalse(shown, shown.contains("Kotapur"));

        Activity reopened = reopenFromHistory(Rail_PlatformEnquiryActivity.class, R.id.pe_train_no, "Varuni Express - 12415");
        // The details opened from history load the same 10 stops.
        assertEquals(10, loaded(reopened, R.id.platform_details_lv).getAdapter().getCount());
    }

    @Test
    public void coachLocatorShowsTheCoachOrderWithClassLabelsAndShapes() throws Exception {
        Activity form = openForm(R.id.ll_coachlocator);
        assertTrue(AppHost.visibleTexts(form).contains("Coach Locator"));
        // A name fragment works too; "shatabdi" narrows the list to one train.
        assertEquals("Devpur Chandbagh Shatabdi - 22183", pick(form, R.id.coach_no, "shatabdi"));
        click(form, "Find Coach Position");
        Activity details = AppHost.follow(10000);
        ListView coaches = loaded(details, R.id.coach_list_view);
        assertEquals("Devpur Junction(DVP)", ((TextView) details.findViewById(R.id.coach_from)).getText().toString());
        assertEquals("Chandbagh(CDB)", ((TextView) details.findViewById(R.id.coach_to)).getText().toString());
        // Expected coach order from engine to the last coach; a class label shows only where the
        // class changes, so most labels are empty.
        String[] codes = {"L", "EOG", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "EOG"};
        String[] labels = {"Engine", "", "AC Chair Car", "", "", "", "", "", "", ""};
        assertEquals(codes.length, coaches.getAdapter().getCount());
        for (int i = 0; i < codes.length; i++) {
            View row = coaches.getAdapter().getView(i, null, coaches);
            // Row text is pos + coach_name + " " + coach; for i = 0 this gives "1. L Engine", and
            // for i = 1 it gives "2. EOG " with an empty label.
            assertEquals((i + 1) + ". " + codes[i] + " " + labels[i], ((TextView) row.findViewById(R.id.pos)).getText()
                    + "" + ((TextView) row.findViewById(R.id.coach_name)).getText() + " " + ((TextView) row.findViewById(R.id.coach)).getText());
            // The first coach gets the start shape, the last the end shape and every other coach
            // the middle shape; drawables are compared by constant state, since each load creates
            // a new instance.
            int shape = i == 0 ? R.drawable.ic_coach_start : i == codes.length - 1 ? R.drawable.ic_coach_end : R.drawable.ic_coach_middle;
            assertEquals(details.getDrawable(shape).getConstantState(), row.findViewById(R.id.coach_layout).getBackground().getConstantState());
        }

        Activity reopened = reopenFromHistory(Rail_CoachLocatorActivity.class, R.id.coach_no, "Devpur Chandbagh Shatabdi - 22183");
        assertEquals(codes.length, loaded(reopened, R.id.coach_list_view).getAdapter().getCount());
    }

    @Test
    public void formsWarnOnAnEmptyOrUnlistedTrainAndOpenNothing() throws Exception {
        Activity main = AppStartTest.openMainMenu();
        Application app = main.getApplication();
        int[] rows = {R.id.ll_platformlocator, R.id.ll_coachlocator};
        int[] fields = {R.id.pe_train_no, R.id.coach_no};
        String[] buttons = {"Find Platforms", "Find Coach Position"};
        for (int f = 0; f < rows.length; f++) {
            main.findViewById(rows[f]).performClick();
            Activity form = AppHost.follow(10000);
            // A blank entry gets the empty-field toast; a number typed without picking it from the
            // list gets the select-train toast.
            String[] typed = {"  ", "12415"};
            String[] warnings = {app.getString(R.string.toast_train_nn_empty), app.getString(R.string.toast_select_trainno)};
            for (int i = 0; i < typed.length; i++) {
                ((TextView) form.findViewById(fields[f])).setText(typed[i]);
                click(form, buttons[f]);
                assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
                // In both cases nothing is started.
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        }
    }

    @Test
    public void platformServerErrorOffersRetry() throws Exception {
        Application app = AppHost.boot();
        AppHost.pointAt(app, base);
        // The platform link is overridden after pointAt with a path the server does not serve, so
        // the first load fails.
        app.getSharedPreferences(AppHost.PREFS, 0).edit().putString("link_platform", base + "/gone").commit();
        // The details screen is started directly with the extras the form would pass.
        Activity details = AppHost.start(new Intent(app, Rail_PlatformEnquiryDetailsActivity.class)
                .putExtra("train_no", "14087").putExtra("train_name", "Kotapur Shivpet Passenger"));
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.server_error), shadowOf(dialog).getTitle().toString());
        // Pointing at the server again restores the working link before Retry is pressed.
        AppHost.pointAt(app, base);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView rows = loaded(details, R.id.platform_details_lv);
        assertTrue(AppHost.visibleTexts(details).contains("Kotapur(KTPR)\nSource\n07:15\n3\n"));
        // The retried load shows this train's 5 stops.
        assertEquals(5, rows.getAdapter().getCount());
    }
}
