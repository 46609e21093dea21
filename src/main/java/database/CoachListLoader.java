/*
 * Reads the local train and station database through SQLiteAssetHelper, which copies the database
 * out of the app's assets when it is first opened. Every public method runs one SQL query through
 * query or column and returns the rows as lists of strings, with values bound to "?" placeholders.
 * Lookups by a single key return an empty list or "" when nothing matches. Most key arguments are
 * trimmed, so a null key throws NullPointerException.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * The app's local train and station database, shipped as assets/databases/railinfo_root (made from
 * src/main/assets-src/railinfo_root.sql). Every method returns an empty result for an unknown key.
 */
public class CoachListLoader extends SQLiteAssetHelper {

    /**
     * SQLiteAssetHelper compares this number with the installed database's version.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "railinfo_root";

    public CoachListLoader(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Rows of the query, each a list of its columns as text. Opening is serialised because several
     * screens open the database from background tasks at once, and the first open copies the asset.
     */
    private ArrayList<ArrayList<String>> query(String sql, String... args) {
        SQLiteDatabase db;
        // The lock is on the class, so it serialises opening across every instance, not just this
        // one.
        synchronized (CoachListLoader.class) {
            db = getReadableDatabase();
        }
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        // The values are bound to the "?" placeholders in order, not pasted into the SQL.
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as text, so numbers come back as strings such as "12".
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            // The cursor is closed even when reading throws.
            cursor.close();
        }
        return rows;
    }

    /** The first column of every row. */
    private ArrayList<String> column(String sql, String... args) {
        ArrayList<String> values = new ArrayList<>();
        for (ArrayList<String> row : query(sql, args)) {
            // Each row's first column only; a query with no rows gives an empty list.
            values.add(row.get(0));
        }
        return values;
    }

    /** Every train as "Name - Number". */
    public ArrayList<String> getTrainList() {
        // The SQL concatenation yields values such as "Name - 12345", one per train ordered by
        // trno.
        return column("SELECT trname || ' - ' || trno FROM trains ORDER BY trno");
    }

    /** Every station as [name, code]. */
    public ArrayList<ArrayList<String>> getStationList() {
        return query("SELECT stname, stcode FROM stations ORDER BY stname");
    }

    /**
     * [key, number, name, source code, run days, destination code, type]. The run days are eight
     * Y/N flags: [0] runs every day, [1]..[7] Monday..Sunday.
     */
    public ArrayList<String> getTrainDetails(String trainNo) {
        ArrayList<ArrayList<String>> rows = query("SELECT trkey, trno, trname, src, rundays, dst, trtype FROM trains WHERE trno = ?", trainNo.trim());
        // Only the first match is returned; an unknown number gives an empty list.
        return rows.isEmpty() ? new ArrayList<String>() : rows.get(0);
    }

    /** The stops of the train with this key in order: [station code, arrival, day, departure, km]. */
    public ArrayList<ArrayList<String>> getTimeTable(String trainKey) {
        // seq orders the stops along the route.
        return query("SELECT stcode, arr, day, dep, km FROM stops WHERE trkey = ? ORDER BY seq", trainKey.trim());
    }

    /** [code, name] of the station with this code. */
    public ArrayList<String> getStation(String stationCode) {
        ArrayList<ArrayList<String>> rows = query("SELECT stcode, stname FROM stations WHERE stcode = ?", stationCode.trim());
        return rows.isEmpty() ? new ArrayList<String>() : rows.get(0);
    }

    /** The name of the station with this code, or "" when there is none. */
    public String getStationName(String stationCode) {
        ArrayList<String> names = column("SELECT stname FROM stations WHERE stcode = ?", stationCode.trim());
        // When several stations share the code, the first row returned is used.
        return names.isEmpty() ? "" : names.get(0);
    }

    public ArrayList<String> getRakeIdsForTrain(String trainNo) {
        // Every rake id recorded for the train, in no stated order; empty when none.
        return column("SELECT rakeid FROM rakes WHERE trno = ?", trainNo.trim());
    }

    /** The stops the rake serves in order: [station code, arrival, departure]. */
    public ArrayList<ArrayList<String>> getRakeStations(String rakeId) {
        // Unlike the other lookups, rakeId is not trimmed; ordering by trkey and then seq keeps
        // each train's stops together and in route order.
        return query("SELECT s.stcode, s.arr, s.dep FROM rakes r JOIN trains t ON t.trno = r.trno"
                + " JOIN stops s ON s.trkey = t.trkey WHERE r.rakeid = ? ORDER BY t.trkey, s.seq", rakeId);
    }

    /** Every station as [name, code, latitude, longitude]. */
    public ArrayList<ArrayList<String>> getStationCoordinates() {
        // There is no ORDER BY, so the row order is whatever SQLite returns.
        return query("SELECT stname, stcode, lat, lng FROM stations");
    }
}
