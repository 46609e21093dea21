package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        assertEquals(Arrays.asList("4101000002", "4101000001"), db.getRecent());

        db.refreshEntry("4101000001");
        assertEquals(Arrays.asList("4101000001", "4101000002"), db.getRecent());
        assertFalse(db.refreshEntry("9999999999"));
    }
}
