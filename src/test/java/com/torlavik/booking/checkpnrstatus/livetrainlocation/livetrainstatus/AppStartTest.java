/*
 * Walks the app from launcher to main menu and checks that each menu row and each
 * navigation-drawer row opens its screen. Other tests use openMainMenu as their way into the app,
 * and the row and screen arrays are paired by index.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * MENU_ROWS[i] must open MENU_SCREENS[i], so a new row needs its screen at the same index.
     */
    static final int[] MENU_ROWS = {R.id.ll_searchtrains, R.id.ll_pnrstatus, R.id.ll_livestatus,
            R.id.ll_routeschedule, R.id.ll_timetable, R.id.ll_fareenquiry, R.id.ll_seatavailability,
            R.id.ll_platformlocator, R.id.ll_coachlocator, R.id.ll_seatmap, R.id.ll_railwayhelpline};
    static final Class<?>[] MENU_SCREENS = {Rail_TrainBetweenStationActivity.class, Rail_PnrStatusActivity.class,
            Rail_LiveTrainStatusActivity.class, Rail_TimeTable_Activity.class, Rail_RouteScheduleActivity.class,
            Rail_FareEnquiryActivity.class, Rail_SeatAvailabilityActivity.class, Rail_PlatformEnquiryActivity.class,
            Rail_CoachLocatorActivity.class, Rail_SeatMapActivity.class, Rail_RailwayHelplineActivity.class};
    /**
     * Only the first five drawer rows have entries in DRAWER_SCREENS; the last two are checked for
     * visibility alone.
     */
    static final int[] DRAWER_ROWS = {R.id.nav_my_trips, R.id.nav_train_qna, R.id.nav_booking_tips,
            R.id.nav_enable_railway_wifi, R.id.nav_railway_helpline, R.id.nav_privacy1, R.id.nav_more_apps1};
    static final Class<?>[] DRAWER_SCREENS = {Rail_PnrStatusActivity.class, Rail_TrainQNAActivity.class,
            Rail_BookingTipsActivity.class, Rail_RailwayWiFiActivity.class, Rail_RailwayHelplineActivity.class};

    /** Launcher -> splash -> start screen -> Start -> main menu. */
    static Activity openMainMenu() throws Exception {
        Application app = AppHost.boot();
        Activity splash = AppHost.launch(app);
        assertTrue(splash instanceof Rail_SplashActivity);
        Activity start = AppHost.follow(15000);
        assertTrue(start instanceof Rail_StartActivity);
        // The Start button asks for the main menu, which the following follow call builds.
        start.findViewById(R.id.btn_start).performClick();
        Activity main = AppHost.follow(5000);
        assertTrue(main instanceof Rail_RailwayMainActivity);
        return main;
    }

    @Test
    public void everyMenuAndDrawerRowOpensItsScreen() throws Exception {
        Activity main = openMainMenu();
        for (int i = 0; i < MENU_ROWS.length; i++) {
            // isShown needs the row and every parent to be visible, not merely present in the
            // layout.
            assertTrue(main.findViewById(MENU_ROWS[i]).isShown());
            main.findViewById(MENU_ROWS[i]).performClick();
            Activity screen = AppHost.follow(10000);
            assertEquals(MENU_SCREENS[i], screen.getClass());
        }
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        // The drawer was just opened without animation, so its rows count as shown at once.
        for (int id : DRAWER_ROWS) {
            assertTrue(main.findViewById(id).isShown());
        }
        for (int i = 0; i < DRAWER_SCREENS.length; i++) {
            ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
            // The drawer is reopened before every tap, so no reliance is placed on the state the
            // previous tap left it in.
            main.findViewById(DRAWER_ROWS[i]).performClick();
            assertEquals(DRAWER_SCREENS[i], AppHost.follow(10000).getClass());
        }
    }
}
