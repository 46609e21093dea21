/*
 * Robolectric tests for the search-history helpers. The first checks ordering and refresh in
 * PnrHistoryDb. The second checks that each helper still finds its own table when another helper
 * created the HistoryDB file first. Every helper is built on the application context and read back
 * through its own recent-list method.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PnrHistoryDbTest {

    @Test
    public void newestFirstAndRefreshMovesToTop() throws Exception {
        PnrHistoryDb db = new PnrHistoryDb(RuntimeEnvironment.getApplication());
        db.insertPnr("4101000001");
        db.insertPnr("4101000002");
        // Newest first: the second insert leads the list.
        assertEquals(Arrays.asList("4101000002", "4101000001"), db.getRecent());

        // Refreshing the older entry moves it to the top without duplicating it, since the list
        // still holds two entries.
        db.refreshEntry("4101000001");
        assertEquals(Arrays.asList("4101000001", "4101000002"), db.getRecent());
        // refreshEntry returns false for a number that was never inserted.
        assertFalse(db.refreshEntry("9999999999"));
    }

    @Test
    public void eachHelperGetsItsTableWhenAnotherOpenedTheFileFirst() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // the coach helper creates HistoryDB at version 5 with its own table only
        CoachHistoryDb coach = new CoachHistoryDb(ctx);
        coach.insertTrain("Alpha Express - 12001");

        // Each helper below opens a file that already exists; its own table must be there, or its
        // insert and read would not return the stored row.
        PnrHistoryDb pnr = new PnrHistoryDb(ctx);
        pnr.insertPnr("4101000001");
        assertEquals(Arrays.asList("4101000001"), pnr.getRecent());
        LiveStatusHistoryDb live = new LiveStatusHistoryDb(ctx);
        live.insertStatus("Alpha Express - 12001");
        assertEquals(Arrays.asList("Alpha Express - 12001"), live.getRecent());
        PlatformHistoryDb platform = new PlatformHistoryDb(ctx);
        platform.insertTrain("Alpha Express - 12001");
        assertEquals(Arrays.asList("Alpha Express - 12001"), platform.getRecent());
        TimeTableDb timeTable = new TimeTableDb(ctx);
        timeTable.saveTrainName("Alpha Express - 12001");
        assertEquals(Arrays.asList("Alpha Express - 12001"), timeTable.getRecentTrainNames());
        StationStatusDb station = new StationStatusDb(ctx);
        station.saveStation("Northgate");
        assertEquals(Arrays.asList("Northgate"), station.getRecentStations());
        RouteFareHistoryDb fare = new RouteFareHistoryDb(ctx);
        fare.insertEnquiry("NGT", "SPT", "Alpha Express - 12001");
        // Enquiry rows come back as lists of strings, with a "1" column ahead of the three stored
        // values.
        assertEquals(Arrays.asList("1", "NGT", "SPT", "Alpha Express - 12001"), fare.getRecent().get(0));
        SeatAvailabilityDb seat = new SeatAvailabilityDb(ctx);
        seat.saveSeatAvailability("NGT", "SPT", "5", "6", "2026", "Alpha Express - 12001");
        // Seat searches have the same shape: the leading "1", then the six saved strings in
        // argument order.
        assertEquals(Arrays.asList("1", "NGT", "SPT", "5", "6", "2026", "Alpha Express - 12001"),
                seat.getRecentSeatSearches().get(0));
    }
}
