/*
 * Records station-to-station searches as rows of source, destination, day, month and year in the
 * search_train_btw_stations table of the shared HistoryDB file. saveSearch appends a search.
 * refreshSearch looks for an identical earlier search and, if it finds one, deletes and re-inserts
 * it so it becomes the newest. getRecentSearches returns the ten newest rows, each as a list of
 * strings. The same helper also holds methods that create the other history tables, so screens can
 * make sure a table exists before another helper touches it.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchHistoryDb extends SQLiteOpenHelper {

    public static final String TABLE_SEARCH_TRAIN_BTW_STATIONS = "search_train_btw_stations";
    public static final String COLUMN_SNO = "sno";
    public static final String COLUMN_DST = "dst";
    public static final String COLUMN_SRC = "src";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_YEAR = "year";

    public static final String DATABASE_NAME = "HistoryDB";

    public ArrayList<ArrayList<String>> getRecentSearches(){
        ArrayList<ArrayList<String>> searches = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // sno grows with each insert, so descending sno lists the latest searches first, cut to
        // ten. An empty table gives an empty outer list.
        Cursor cursor = db.rawQuery("select * from "+ TABLE_SEARCH_TRAIN_BTW_STATIONS +" ORDER BY "+COLUMN_SNO +" DESC LIMIT 10", null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ArrayList<String> s = new ArrayList<>();
            // Each inner list has a fixed order: index 0 sno, 1 src, 2 dst, 3 day, 4 month, 5
            // year. Callers read the fields by position, so this order must match how the lists
            // are consumed.
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_SNO)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_SRC)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_DST)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_DAY)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_MONTH)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_YEAR)));
            searches.add(s);
            cursor.moveToNext();
        }
        cursor.close();
        return searches;
    }
    /**
     * Returns false when no stored search has all five values equal, which leaves the caller to
     * decide whether to insert a new one. Returns true once a match is found, even if the delete
     * or the re-insert fails. Exceptions from the query are not caught here.
     */
    public boolean refreshSearch(String src, String dst, String day, String month, String year) {
        SQLiteDatabase db = this.getReadableDatabase();

        // All five fields must match exactly as text. For example, day "5" and day "05" are
        // different searches, and a null argument becomes the text "null".
        Cursor cursor = db.rawQuery("select * from " + TABLE_SEARCH_TRAIN_BTW_STATIONS + " where "
                +COLUMN_SRC+"=? AND "
                +COLUMN_DST+"=? AND "
                +COLUMN_DAY+"=? AND "
                +COLUMN_MONTH+"=? AND "
                +COLUMN_YEAR+"=?", new String[]{String.valueOf(src), String.valueOf(dst), String.valueOf(day), String.valueOf(month), String.valueOf(year)});
        cursor.moveToFirst();
        if(cursor.isAfterLast()){cursor.close();return false;}
        else{
            // Deleting the matched row and saving it again gives it a new, highest sno. Only the
            // first matching row is moved; duplicates stay where they were.
            boolean deleted = deleteById(cursor.getString(cursor.getColumnIndex(COLUMN_SNO)));
            cursor.close();
            if(deleted){
                try {
                    // saveSearch closes the database; the cursor was already closed above, so
                    // nothing still reads from it.
                    saveSearch(src, dst, day, month, year);
                    return true;
                }catch (Exception e){
                    return true;
                }
            }else return true;
        }
    }
    /**
     * The return value reflects only whether an exception was thrown. The result of insert is not
     * checked.
     */
    public boolean saveSearch(String src, String dst, String day, String month, String year) throws JSONException {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_SRC, src);
            values.put(COLUMN_DST, dst);
            values.put(COLUMN_DAY, day);
            values.put(COLUMN_MONTH, month);
            values.put(COLUMN_YEAR, year);
            db.insert(TABLE_SEARCH_TRAIN_BTW_STATIONS,null,values);
            db.close();
            return true;
        }catch (Exception e){
            System.out.println("Exception::: "+e.getMessage());
            return false;
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only the helper that first opens HistoryDB after a version rise runs this, so only its own
    // table is dropped. Tables owned by other helpers keep their rows.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_TRAIN_BTW_STATIONS);
        this.onCreate(db);
    }

    // onCreate runs only for the first helper to open HistoryDB, so every open adds a missing table
    @Override
    public void onOpen(SQLiteDatabase db) {
        this.onCreate(db);
    }

    public static final int DATABASE_VERSION = 5;

    public boolean clearAll(){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // Removes every stored search but keeps the table. Any error is printed and reported
            // as false.
            db.execSQL("delete from "+ TABLE_SEARCH_TRAIN_BTW_STATIONS);
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public boolean deleteById(String sno){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // The sno string is bound as a parameter and compared numerically with the INTEGER
            // column, so "12" removes row 12. If no row has that sno, nothing is deleted and the
            // method still returns true.
            db.execSQL("delete from "+ TABLE_SEARCH_TRAIN_BTW_STATIONS + " where " +COLUMN_SNO +" = ?", new Object[]{sno});
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }

    public SearchHistoryDb(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }
    /**
     * Each helper creates its own table when it opens HistoryDB. These methods create the other
     * history tables on demand, and IF NOT EXISTS makes repeat calls harmless.
     */
    public void createFareEnquiryTable(){
        // Each create method opens the writable database and leaves it open for the helper to
        // reuse.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table IF NOT EXISTS fare_enquiry (sno INTEGER PRIMARY KEY AUTOINCREMENT, src text, dst text, train_name_number text)");
    }
    public void createTimeTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table IF NOT EXISTS time_table (sno INTEGER PRIMARY KEY AUTOINCREMENT, train_name_number text)");
    }
    public void createLiveStatusTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table IF NOT EXISTS live_status1 (sno INTEGER PRIMARY KEY AUTOINCREMENT, train_name_number text)");
    }
    public void createRouteScheduleTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // This column layout matches the one RouteScheduleHistoryDb creates, so whichever helper
        // creates route_schedule first, the other finds the columns it reads and writes.
        db.execSQL("create table IF NOT EXISTS route_schedule (sno INTEGER PRIMARY KEY AUTOINCREMENT, train_name_number text)");
    }
    public void createPlatformEnquiryTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table IF NOT EXISTS platform_enquiry (sno INTEGER PRIMARY KEY AUTOINCREMENT, train_name_number text)");
    }
    public void createPnrStatusTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike the train tables, pnr_status keeps its value in a column named pnr.
        db.execSQL("create table IF NOT EXISTS pnr_status (sno INTEGER PRIMARY KEY AUTOINCREMENT, pnr text)");
    }
    public void createCoachLocatorTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table IF NOT EXISTS coach_loactor (sno INTEGER PRIMARY KEY AUTOINCREMENT, train_name_number text)");
    }
    public void createStationStatusTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table IF NOT EXISTS station_status (sno INTEGER PRIMARY KEY AUTOINCREMENT, station_name text)");
    }
    public void createSeatAvailabilityTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // This layout has quota and class columns that SeatAvailabilityDb does not create.
        // Whichever of the two runs first decides the columns, because IF NOT EXISTS never alters
        // a table that already exists. If it is created here, SeatAvailabilityDb leaves quota and
        // class NULL in the rows it writes.
        db.execSQL("create table IF NOT EXISTS seat_availability (sno INTEGER PRIMARY KEY AUTOINCREMENT, src text, dst text, day text, month text, year text, train_name_number text, quota text, class text)");
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called from onOpen on every open as well as on first creation, so it has to stay
        // idempotent through IF NOT EXISTS.
        db.execSQL("create table IF NOT EXISTS "+ TABLE_SEARCH_TRAIN_BTW_STATIONS + " ("+COLUMN_SNO+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COLUMN_SRC+" text, "+COLUMN_DST+" text, "+COLUMN_DAY+" text, "+COLUMN_MONTH+" text, "+COLUMN_YEAR+" text)");
    }
}
