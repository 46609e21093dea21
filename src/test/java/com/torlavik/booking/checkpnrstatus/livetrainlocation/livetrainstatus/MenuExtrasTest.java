/*
 * Robolectric tests for the main menu's extra screens: the coach seat maps, the helpline dialler,
 * booking tips, train questions, the privacy link and the exit prompt. Each test opens the main
 * menu through AppStartTest, taps a tile or a drawer row, and uses AppHost.follow to get the
 * activity that the tap started. It then checks views, toasts and the intents started on the
 * shadow application. The permission, network and System.exit cases are driven by changing
 * Robolectric shadows or the JVM security manager before the tap.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.*;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.sylania.SeatMapFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuExtrasTest {

    /**
     * Ids of the helpline number views, tapped in this order after the call permission is granted;
     * each must be shown and dial its own text.
     */
    static final int[] HELPLINE_NUMBERS = {R.id.cc1, R.id.cc2, R.id.ccf, R.id.ai_rh, R.id.pcr, R.id.wh,
            R.id.shn, R.id.chn, R.id.reccn, R.id.mh, R.id.fs, R.id.sch, R.id.crcc};

    /** Opens a drawer row of the main menu and returns the screen it starts. */
    private static Activity fromDrawer(Activity main, int row) throws Exception {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        // Tapping the row starts the target screen; follow waits up to ten seconds for it and
        // returns it.
        main.findViewById(row).performClick();
        return AppHost.follow(10000);
    }

    /** Answers the permission dialog the activity opened last, as the user would. */
    private static void answerPermissionDialog(Activity activity, int result) {
        // Under Robolectric, a runtime permission request shows up as a started activity with the
        // REQUEST_PERMISSIONS action, so the next started intent must be that dialog.
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The permission is granted on the shadow application before the result is delivered,
            // so a check made when the result arrives already sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        // The result carries the permission names and grant codes in the same extras the platform
        // dialog returns, one entry each for CALL_PHONE.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        // Answering must not open another screen or dialog straight away.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void everyCoachTypeShowsItsLayoutTabsWithImages() throws Exception {
        Activity main = AppStartTest.openMainMenu();
        main.findViewById(R.id.ll_seatmap).performClick();
        Activity list = AppHost.follow(10000);
        ListView coaches = list.findViewById(R.id.list);
        // The list holds 16 coach types; the loop visits each position and returns to this list,
        // since the map is opened from the same ListView every time.
        assertEquals(16, coaches.getAdapter().getCount());
        for (int pos = 0; pos < 16; pos++) {
            coaches.performItemClick(null, pos, pos);
            AppCompatActivity map = (AppCompatActivity) AppHost.follow(10000);
            // The map's toolbar must show the coach name taken from the list row that was tapped.
            assertEquals(coaches.getAdapter().getItem(pos),
                    ((TextView) map.findViewById(R.id.toolbar_txt)).getText().toString());
            TabLayout tabs = map.findViewById(R.id.tab_layout);
            // Only positions 0 to 3 and 15 have two layout pages; for example, position 2 expects
            // 2 visible tabs and position 7 expects 1 tab with the tab strip hidden.
            boolean twoTabs = pos <= 3 || pos == 15;
            assertEquals("coach " + pos, twoTabs ? 2 : 1, tabs.getTabCount());
            assertEquals("coach " + pos, twoTabs, tabs.isShown());
            for (int page = 0; page < tabs.getTabCount(); page++) {
                tabs.getTabAt(page).select();
                // The condition never holds, so this call only lets the 200 ms timeout pass while
                // the pager settles on the selected page.
                AppHost.waitUntil(() -> false, 200);
                // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>",
                // which is how the fragment for this tab is found.
                SeatMapFragment shown = (SeatMapFragment) map.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
                // The seat image must be visible and have a real drawable, meaning an intrinsic
                // width above zero, on every page.
                assertTrue("coach " + pos + " page " + page, shown.seatImage.isShown()
                        && shown.seatImage.getDrawable().getIntrinsicWidth() > 0);
            }
        }
    }

    @Test
    public void helplineCallsTheTappedNumberOnlyWithThePermission() throws Exception {
        Activity main = AppStartTest.openMainMenu();
        main.findViewById(R.id.ll_railwayhelpline).performClick();
        Activity helpline = AppHost.follow(10000);
        Application app = RuntimeEnvironment.getApplication();

        // Opening the screen asks for CALL_PHONE at once; the first request is denied.
        answerPermissionDialog(helpline, PackageManager.PERMISSION_DENIED);
        helpline.findViewById(R.id.cc1).performClick();
        // Tapping a number without the permission only toasts, and the screen asks for the
        // permission again, which the next line grants.
        assertEquals("Direct Call feature require Phone call permission", ShadowToast.getTextOfLatestToast());
        answerPermissionDialog(helpline, PackageManager.PERMISSION_GRANTED);
        for (int id : HELPLINE_NUMBERS) {
            TextView number = helpline.findViewById(id);
            assertTrue(number.isShown());
            number.performClick();
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // The dialled URI is the shown text with the hyphens removed, so "1-2-3" becomes
            // "tel:123".
            assertEquals("tel:" + number.getText().toString().replace("-", ""), call.getDataString());
        }
    }

    @Test
    public void bookingTipsShowHeadingsApartFromBullets() throws Exception {
        Activity tips = fromDrawer(AppStartTest.openMainMenu(), R.id.nav_booking_tips);
        ListView list = tips.findViewById(R.id.lv_booking_tips);
        // The list fills asynchronously, so this waits until it has an adapter and at least one
        // laid-out row.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Tips for booking Tatkal tickets through IRCTC:",
                ((TextView) first.findViewById(R.id.heading)).getText().toString());
        // Row 0 is a heading row, so the bullet text and the separator are hidden.
        assertEquals(View.GONE, first.findViewById(R.id.points).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.sep_ll).getVisibility());
        View bullet = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, bullet.findViewById(R.id.heading).getVisibility());
        assertTrue(((TextView) bullet.findViewById(R.id.points)).getText().toString().startsWith("\u2022 Tatkal"));
        // Passing the heading row as the recycled view checks that the adapter shows the separator
        // again for a later row instead of keeping the hidden state.
        View later = list.getAdapter().getView(9, first, list);
        assertEquals(View.VISIBLE, later.findViewById(R.id.sep_ll).getVisibility());
        assertTrue(AppHost.visibleTexts(tips).contains("Tips for booking Tatkal tickets through IRCTC:"));
    }

    @Test
    public void trainQnaListsQuestionsWithAnswers() throws Exception {
        Activity qna = fromDrawer(AppStartTest.openMainMenu(), R.id.nav_train_qna);
        String shown = AppHost.visibleTexts(qna);
        // visibleTexts joins the shown texts with newlines, so a question directly followed by its
        // answer appears as one line pair.
        assertTrue(shown, shown.contains("What is a PNR number?\nA PNR (Passenger Name Record)"));
        assertEquals(6, ((ListView) qna.findViewById(R.id.lv_qna)).getAdapter().getCount());
    }

    @Test
    public void privacyLinkOpensTheBrowserOnlineAndToastsOffline() throws Exception {
        Activity main = AppStartTest.openMainMenu();
        Application app = RuntimeEnvironment.getApplication();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        main.findViewById(R.id.nav_privacy1).performClick();
        // While a network is available, the drawer row opens the privacy URL in a VIEW intent.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getString(R.string.privacy_url), view.getDataString());

        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        main.findViewById(R.id.nav_privacy1).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromStartAsksToExitNoRestartsYesEndsTheApp() throws Exception {
        // Boots the app from its launcher entry and waits longer than usual for the first screen.
        Application app = AppHost.boot();
        AppHost.launch(app);
        Activity start = AppHost.follow(15000);
        // Back on the start screen opens the exit prompt.
        start.onBackPressed();
        Activity exit = AppHost.follow(5000);
        assertTrue(exit instanceof Rail_ExitActivity);
        exit.findViewById(R.id.btn_exit_no).performClick();
        // Answering no starts the splash screen again and finishes the prompt.
        assertEquals(Rail_SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // A second prompt is started directly to test the yes button.
        Activity again = AppHost.start(new Intent(app, Rail_ExitActivity.class));
        // Holds the code passed to System.exit; -1 means exit was never called.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            again.findViewById(R.id.btn_exit_yes).performClick();
        } catch (SecurityException expected) {
        } finally {
            // The earlier security manager is put back even if the click fails, so later tests run
            // without the stub.
            System.setSecurityManager(before);
        }
        // Yes must call System.exit with status 0 and finish the activity.
        assertEquals(0, status[0]);
        assertTrue(again.isFinishing());
    }
}
