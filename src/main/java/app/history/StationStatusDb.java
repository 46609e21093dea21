/*
 * Keeps a history of station lookups, one station name per row, in the station_status table of the
 * shared HistoryDB file. saveStation appends a name. refreshStation moves a stored name to the
 * newest position by deleting its row and inserting it again. getRecentStations returns the ten
 * latest names. Ordering depends only on sno, which AUTOINCREMENT raises on every insert.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class StationStatusDb extends SQLiteOpenHelper {

    public static final String TABLE_STATION_STATUS = "station_status";
    public static final String COLUMN_SNO = "sno";
    public static final String COLUMN_STATION_NAME = "station_name";

    public static final String DATABASE_NAME = "HistoryDB";

    /**
     * Closes the database after inserting, so later calls reopen it. The result of insert is not
     * checked, so true only means no exception occurred.
     */
    public boolean saveStation(String station) throws JSONException {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATION_NAME, station);
            db.insert(TABLE_STATION_STATUS,null,values);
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
            // Deletes every row through the helper's readable connection, which normally is
            // writable too. Errors are printed and give false.
            db.execSQL("delete from "+ TABLE_STATION_STATUS);
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public boolean deleteById(String sno){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // sno is bound as text, and SQLite converts it to a number against the INTEGER key, so
            // "9" removes row 9. An unknown sno deletes nothing and still returns true.
            db.execSQL("delete from "+ TABLE_STATION_STATUS + " where " +COLUMN_SNO +" = ?", new Object[]{sno});
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public ArrayList<String> getRecentStations(){
        ArrayList<String> stations = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest ten first: with sno 1 to 15 stored, the names of rows 15 down to 6 are returned.
        // An empty table gives an empty list.
        Cursor cursor = db.rawQuery("select * from "+ TABLE_STATION_STATUS +" ORDER BY "+COLUMN_SNO +" DESC LIMIT 10", null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            String name = cursor.getString(cursor.getColumnIndex(COLUMN_STATION_NAME));
            stations.add(name);
            cursor.moveToNext();
        }
        cursor.close();
        return stations;
    }
    /**
     * Returns false when the name is not stored. Otherwise it returns true even if the delete or
     * re-insert fails. Exceptions from the query are not caught.
     */
    public boolean refreshStation(String station) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Exact text match; a null station is bound as the string "null", so it never matches a
        // NULL column.
        Cursor cursor = db.rawQuery("select * from " + TABLE_STATION_STATUS + " where "+COLUMN_STATION_NAME+"=?", new String[]{String.valueOf(station)});
        cursor.moveToFirst();
        if(cursor.isAfterLast()){cursor.close();return false;}
        else{
            // Only the first matching row is moved; if the same name was saved twice, the other
            // copy keeps its older place.
            boolean deleted = deleteById(cursor.getString(cursor.getColumnIndex(COLUMN_SNO)));
            cursor.close();
            if(deleted){
                try {
                    saveStation(station);
                    return true;
                }catch (Exception e){
                    return true;
                }
            }else return true;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the first helper to open HistoryDB after a version rise reaches this, so this table
        // is emptied only when this helper opens first.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATION_STATUS);
        this.onCreate(db);
    }

    // onCreate runs only for the first helper to open HistoryDB, so every open adds a missing table
    @Override
    public void onOpen(SQLiteDatabase db) {
        this.onCreate(db);
    }

    public static final int DATABASE_VERSION = 5;
    public StationStatusDb(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS "+ TABLE_STATION_STATUS + " ("+COLUMN_SNO+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COLUMN_STATION_NAME+" text)");
    }
}
