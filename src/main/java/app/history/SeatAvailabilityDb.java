/*
 * Stores seat availability lookups in the seat_availability table of the shared HistoryDB file.
 * Each row holds source, destination, day, month, year and train name or number. Saving appends a
 * row, and refreshing an identical earlier lookup deletes and re-inserts it so it becomes the
 * newest. getRecentSeatSearches reads back the ten newest rows. Order relies only on the
 * AUTOINCREMENT sno, which rises with every insert.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class SeatAvailabilityDb extends SQLiteOpenHelper {

    public static final String TABLE_SEAT_AVAILABILITY = "seat_availability";
    public static final String COLUMN_SNO = "sno";
    public static final String COLUMN_DST = "dst";
    public static final String COLUMN_SRC = "src";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_TRAIN_NAME_NUMBER = "train_name_number";

    public static final String DATABASE_NAME = "HistoryDB";

    /**
     * Writes six columns. If the table was created by SearchHistoryDb with extra quota and class
     * columns, those stay NULL. Returns true whenever no exception is thrown, whatever insert
     * returns.
     */
    public boolean saveSeatAvailability(String src, String dst, String day, String month, String year, String train_name_number) throws JSONException {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_SRC, src);
            values.put(COLUMN_DST, dst);
            values.put(COLUMN_DAY, day);
            values.put(COLUMN_MONTH, month);
            values.put(COLUMN_YEAR, year);
            values.put(COLUMN_TRAIN_NAME_NUMBER, train_name_number);
            db.insert(TABLE_SEAT_AVAILABILITY,null,values);
            db.close();
            return true;
        }catch (Exception e){
            System.out.println("Exception::: "+e.getMessage());
            return false;
        }
    }
    public boolean clearAll(){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // Empties the table in one statement but keeps its structure. Failures are printed and
            // returned as false.
            db.execSQL("delete from "+ TABLE_SEAT_AVAILABILITY);
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public boolean deleteById(String sno){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // A text sno such as "4" still matches integer row 4, because SQLite applies the
            // column's numeric affinity to the bound value. A missing row is not an error, and the
            // method returns true.
            db.execSQL("delete from "+ TABLE_SEAT_AVAILABILITY + " where " +COLUMN_SNO +" = ?", new Object[]{sno});
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public ArrayList<ArrayList<String>> getRecentSeatSearches(){
        ArrayList<ArrayList<String>> searches = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Gives at most ten rows, newest first. With sno values 1 to 3 the order is 3, 2, 1, and
        // an empty table gives an empty list.
        Cursor cursor = db.rawQuery("select * from "+ TABLE_SEAT_AVAILABILITY +" ORDER BY "+COLUMN_SNO +" DESC LIMIT 10", null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ArrayList<String> s = new ArrayList<>();
            // Inner lists hold seven strings in this order: sno, src, dst, day, month, year, train
            // name or number. Positional readers depend on it.
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_SNO)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_SRC)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_DST)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_DAY)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_MONTH)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_YEAR)));
            s.add(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_NAME_NUMBER)));
            searches.add(s);
            cursor.moveToNext();
        }
        cursor.close();
        return searches;
    }
    /**
     * Returns false when no earlier lookup has all six values equal, and true once a match is
     * found, even if moving it fails. Exceptions from the query propagate to the caller.
     */
    public boolean refreshSeatAvailability(String src, String dst, String day, String month, String year, String train_name_number) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Matching is exact text equality on all six columns, so lookups differing only in train
        // or date count as separate entries. A null argument is bound as the text "null".
        Cursor cursor = db.rawQuery("select * from " + TABLE_SEAT_AVAILABILITY + " where "
                +COLUMN_SRC+"=? AND "
                +COLUMN_DST+"=? AND "
                +COLUMN_DAY+"=? AND "
                +COLUMN_MONTH+"=? AND "
                +COLUMN_YEAR+"=? AND "
                +COLUMN_TRAIN_NAME_NUMBER+"=?", new String[]{String.valueOf(src), String.valueOf(dst), String.valueOf(day), String.valueOf(month), String.valueOf(year), String.valueOf(train_name_number)});
        cursor.moveToFirst();
        if(cursor.isAfterLast()){cursor.close();return false;}
        else{
            // Only the first matched row is deleted; extra identical rows keep their older sno.
            boolean deleted = deleteById(cursor.getString(cursor.getColumnIndex(COLUMN_SNO)));
            cursor.close();
            if(deleted){
                try {
                    // Re-inserting gives the lookup a new highest sno. Example: rows 5 and 6
                    // exist, and refreshing row 5's values deletes it and inserts row 7, so it is
                    // listed before row 6.
                    saveSeatAvailability(src, dst, day, month, year, train_name_number);
                    return true;
                }catch (Exception e){
                    return true;
                }
            }else return true;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for the first helper to open HistoryDB after the version rises, so this table
        // is dropped only when this helper opens first.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEAT_AVAILABILITY);
        this.onCreate(db);
    }

    // onCreate runs only for the first helper to open HistoryDB, so every open adds a missing table
    @Override
    public void onOpen(SQLiteDatabase db) {
        this.onCreate(db);
    }

    public static final int DATABASE_VERSION = 5;

    public SeatAvailabilityDb(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the layout of any seat_availability table that already exists,
        // including one made by SearchHistoryDb with more columns.
        db.execSQL("create table IF NOT EXISTS "+ TABLE_SEAT_AVAILABILITY + " ("+COLUMN_SNO+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COLUMN_SRC+" text, "+COLUMN_DST+" text, "+COLUMN_DAY+" text, "+COLUMN_MONTH+" text, "+COLUMN_YEAR+" text, "+ COLUMN_TRAIN_NAME_NUMBER +" text)");
    }
}
