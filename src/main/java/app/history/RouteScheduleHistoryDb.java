/*
 * Keeps a history of route schedule lookups, one text value per row, in the route_schedule table
 * of the HistoryDB file, which the other history helpers also open at version 5. saveTrainName
 * appends a row. refreshTrainName moves a value that is already stored to the newest position by
 * deleting and re-inserting it. getRecentTrainNames reads back the ten newest values. Row order
 * comes only from sno, which AUTOINCREMENT makes grow with each insert and never reuse.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class RouteScheduleHistoryDb extends SQLiteOpenHelper {

    public static final String TABLE_ROUTE_SCHEDULE = "route_schedule";
    public static final String COLUMN_SNO = "sno";
    public static final String COLUMN_TRAIN_NAME_NUMBER = "train_name_number";

    public static final String DATABASE_NAME = "HistoryDB";

    /**
     * Returns true whenever no exception is thrown. The database closed here is reopened by the
     * next getWritableDatabase or getReadableDatabase call.
     */
    public boolean saveTrainName(String train_name_number) throws JSONException {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_TRAIN_NAME_NUMBER, train_name_number);
            db.insert(TABLE_ROUTE_SCHEDULE, null, values);
            db.close();
            return true;
        }catch (Exception e){
            System.out.println("Exception::: "+e.getMessage());
            return false;
        }
    }
    public boolean clearAll(){
        try{
            // The delete runs on the connection from getReadableDatabase, which normally is the
            // same writable database the helper keeps open.
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("delete from "+ TABLE_ROUTE_SCHEDULE);
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public boolean deleteById(String sno){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // The sno text is bound as a parameter, and SQLite compares it as a number against the
            // INTEGER column, so "7" deletes row 7. An sno with no row deletes nothing and still
            // returns true.
            db.execSQL("delete from "+ TABLE_ROUTE_SCHEDULE + " where " +COLUMN_SNO +" = ?", new Object[]{sno});
        }catch (Exception e){
            System.out.println("DB=-=- deleteException:: "+e.getMessage());
            return false;
        }
        return true;
    }
    public ArrayList<String> getRecentTrainNames(){
        ArrayList<String> trainnos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come newest first. With sno 1 to 12 stored, this yields the values of rows 12 down
        // to 3. On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        Cursor cursor = db.rawQuery("select * from "+ TABLE_ROUTE_SCHEDULE +" ORDER BY "+COLUMN_SNO +" DESC LIMIT 10", null);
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
     * Returns false when no row holds the value or when the query throws. Once a match is found it
     * returns true, even if the delete or the re-insert fails. Example: with rows 1 "A" and 2 "B",
     * refreshing "A" deletes row 1 and inserts "A" as row 3, so the recent list reads A, B.
     */
    public boolean refreshTrainName(String name) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // String.valueOf turns a null name into the text "null", so it matches only a stored
            // "null" string, never a NULL column.
            Cursor cursor = db.rawQuery("select * from " + TABLE_ROUTE_SCHEDULE + " where "+COLUMN_TRAIN_NAME_NUMBER+"=?", new String[]{String.valueOf(name)});
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {cursor.close();return false;}
            else {
                // Only the first matching row is moved; any duplicate rows with the same value
                // keep their older sno.
                boolean deleted = deleteById(cursor.getString(cursor.getColumnIndex(COLUMN_SNO)));
                cursor.close();
                if (deleted) {
                    try {
                        saveTrainName(name);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                } else return true;
            }
        }catch (Exception e){
            return false;
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the first helper to open HistoryDB after a version rise runs this, because opening
        // stores the new version. So only that helper's table is dropped and recreated empty,
        // while the other tables keep their rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE_SCHEDULE);
        this.onCreate(db);
    }

    // onCreate runs only for the first helper to open HistoryDB, so every open adds a missing table
    @Override
    public void onOpen(SQLiteDatabase db) {
        this.onCreate(db);
    }

    public static final int DATABASE_VERSION = 5;

    public RouteScheduleHistoryDb(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS "+ TABLE_ROUTE_SCHEDULE + " ("+COLUMN_SNO+" INTEGER PRIMARY KEY AUTOINCREMENT, "+COLUMN_TRAIN_NAME_NUMBER+" text)");
    }
}
