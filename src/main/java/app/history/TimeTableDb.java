/*
 * Tracks time table lookups, one train name or number per row, in the time_table table of the
 * shared HistoryDB file. saveTrainName appends a value. refreshTrainName finds a stored copy and
 * deletes and re-inserts it so it becomes the newest. getRecentTrainNames returns the ten newest
 * values. The order is set only by the AUTOINCREMENT sno, which rises with every insert and is
 * never reused.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class TimeTableDb extends SQLiteOpenHelper {

    public static final String TABLE_TIME_TABLE = "time_table";
    public static final String COLUMN_SNO = "sno";
    public static final String COLUMN_TRAIN_NAME_NUMBER = "train_name_number";

    public static final String DATABASE_NAME = "HistoryDB";

    /**
     * Inserts and then closes the database; later calls reopen it. True means only that no
     * exception was thrown, because the result of insert is not checked.
     */
    public boolean saveTrainName(String train_name_number) throws JSONException {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_TRAIN_NAME_NUMBER, train_name_number);
            db.insert(TABLE_TIME_TABLE, null, values);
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
            // Clears all rows but keeps the table. Errors are printed and reported as false.
            db.execSQL("delete from "+ TABLE_TIME_TABLE);
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public boolean deleteById(String sno){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // The bound sno string compares numerically with the INTEGER column, so "3" deletes
            // row 3. A missing row is not an error.
            db.execSQL("delete from "+ TABLE_TIME_TABLE + " where " +COLUMN_SNO +" = ?", new Object[]{sno});
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public ArrayList<String> getRecentTrainNames(){
        ArrayList<String> trainnos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns at most ten values, newest first. For sno 1 to 4 the order is rows 4, 3, 2, 1,
        // and an empty table gives an empty list.
        Cursor cursor = db.rawQuery("select * from "+ TABLE_TIME_TABLE +" ORDER BY "+COLUMN_SNO +" DESC LIMIT 10", null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            String name = cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_NAME_NUMBER));
            trainnos.add(name);
            cursor.moveToNext();
        }
        cursor.close();
        return trainnos;
    }
    /**
     * Returns false only when no row holds the value. After a match it returns true whether or not
     * the delete and re-insert succeed. Query exceptions reach the caller, unlike in
     * RouteScheduleHistoryDb.
     */
    public boolean refreshTrainName(String name) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Matches exact text; a null name becomes the string "null" and cannot match a NULL
        // column.
        Cursor cursor = db.rawQuery("select * from " + TABLE_TIME_TABLE + " where "+COLUMN_TRAIN_NAME_NUMBER+"=?", new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        if(cursor.isAfterLast()){cursor.close();return false;}
        else{
            // Example: with rows 1 "X" and 2 "Y", refreshing "X" deletes row 1 and saves "X" as
            // row 3, so the recent list reads X, Y. Only the first duplicate is moved.
            boolean deleted = deleteById(cursor.getString(cursor.getColumnIndex(COLUMN_SNO)));
            cursor.close();
            if(deleted){
                try {
                    saveTrainName(name);
                    return true;
                }catch (Exception e){
                    return true;
                }
            }else return true;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the first helper to open HistoryDB after a version rise runs this, so time_table is
        // dropped only when this helper opens first.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIME_TABLE);
        this.onCreate(db);
    }

    // onCreate runs only for the first helper to open HistoryDB, so every open adds a missing table
    @Override
    public void onOpen(SQLiteDatabase db) {
        this.onCreate(db);
    }

    public static final int DATABASE_VERSION = 5;

    public TimeTableDb(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS "+ TABLE_TIME_TABLE + " ("+COLUMN_SNO+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COLUMN_TRAIN_NAME_NUMBER+" text)");
    }
}
