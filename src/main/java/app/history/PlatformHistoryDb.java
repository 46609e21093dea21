/*
 * Keeps the latest platform enquiries, one text column per row, in the platform_enquiry table of
 * the shared HistoryDB file. Recency comes from the AUTOINCREMENT sno: insertTrain adds a row
 * above all earlier ones, and getRecent reads the ten highest, newest first. refreshEntry moves an
 * existing entry up by deleting and reinserting it. onOpen reruns the create statement so this
 * table exists even when another helper created the file.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class PlatformHistoryDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HistoryDB";

    public static final String TABLE_NAME = "platform_enquiry";
    public static final String SNO_COLUMN = "sno";
    public static final String TRAIN_COLUMN = "train_name_number";
    /**
     * Shared with the other HistoryDB helpers. A helper opening the file with a lower version than
     * the stored one fails by default, and on a raise only the first helper to open the file runs
     * onUpgrade.
     */
    public static final int DATABASE_VERSION = 5;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE =
                "create table IF NOT EXISTS "
                        + TABLE_NAME
                        + " (sno INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TRAIN_COLUMN + " text)";






        sqLiteDatabase.execSQL(CREATE_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only platform_enquiry is dropped; its rows are lost and the table is recreated empty.
        sqLiteDatabase
                .execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    // onCreate runs only for the first helper to open HistoryDB, so every open adds a missing table
    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        onCreate(sqLiteDatabase);
    }

    public PlatformHistoryDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public boolean insertTrain(String trainNumberStr) throws JSONException {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(TRAIN_COLUMN, trainNumberStr);

            // A failed insert returns -1 instead of throwing, so the method can still return true.
            db.insert(TABLE_NAME, null, values);
            // The next database call reopens the file, which runs onOpen again.
            db.close();
        } catch (Exception mException) {
            System.out.println("Exception::: " + mException.getMessage());
            return false;
        }
        return true;
    }

    public boolean deleteAll() {


        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("delete from " + TABLE_NAME);
        } catch (Exception mException) {
            System.out.println("DB=-=- deleteException:: " + mException.getMessage());
            return false;
        }
        return true;
    }


    public boolean deleteById(String id) {


        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("delete from " + TABLE_NAME + " where " + SNO_COLUMN + " = ?", new Object[]{id});
        } catch (Exception mException) {
            System.out.println("DB=-=- deleteException:: " + mException.getMessage());
            return false;
        }
        return true;
    }


    public ArrayList<String> getRecent() {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String QUERY = "select * from " + TABLE_NAME + " ORDER BY "
                + SNO_COLUMN + " DESC LIMIT 10";


        Cursor mCursor = db.rawQuery(QUERY,
                null);

        // looping through all rows and adding to list
        mCursor.moveToFirst();
        // Rows arrive in descending sno order, so index 0 is the newest entry; an empty table
        // gives an empty list.
        while (!mCursor.isAfterLast()) {
            arrayList.add(mCursor.getString(mCursor.getColumnIndex(TRAIN_COLUMN)));
            mCursor.moveToNext();
        }
        mCursor.close();

        return arrayList;
    }


    // moves an existing entry to the top of the history
    public boolean refreshEntry(String newTrain) {

        Cursor mCursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String ifAlreadyExists = "select * from " + TABLE_NAME + " where "
                + TRAIN_COLUMN + "=?";
        // a null value is matched as the text "null"
        mCursor = db.rawQuery(ifAlreadyExists, new String[]{String.valueOf(newTrain)});
        mCursor.moveToFirst();
        if (mCursor.isAfterLast()) {
            mCursor.close();
            return false;
        }

        // Only the first matching row is used.
        String id = mCursor.getString(mCursor.getColumnIndex(SNO_COLUMN));
        mCursor.close();
        // A failed delete leaves the row in place and still reports true, without reinserting.
        if (!deleteById(id))
            return true;
        try {
            // newTrain is reinserted unchanged and gets a sno above all others; any exception is
            // dropped.
            insertTrain(newTrain);
        } catch (Exception e) {
        }

        return true;
    }


}
