/*
 * Keeps a most-recent-first list of train entries in the coach_loactor table of the shared
 * HistoryDB file. insertTrain appends a row whose AUTOINCREMENT sno is higher than any before it.
 * getRecent reads the ten highest sno values, newest first. refreshEntry moves an entry that is
 * already stored to the top by deleting its row and inserting it again. Each open by this helper
 * runs onCreate through onOpen, so the table exists whichever helper created the file.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class CoachHistoryDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HistoryDB";

    public static final String TABLE_NAME = "coach_loactor";
    public static final String SNO_COLUMN = "sno";
    public static final String TRAIN_COLUMN = "train_name_number";
    /**
     * Every helper on HistoryDB needs this same number. When it is raised, onUpgrade runs only in
     * the helper that opens the file first, so only that helper's table is dropped and rebuilt.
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
        sqLiteDatabase
                .execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    // onCreate runs only for the first helper to open HistoryDB, so every open adds a missing table
    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        onCreate(sqLiteDatabase);
    }

    public CoachHistoryDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public boolean insertTrain(String trainNumberStr) throws JSONException {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(TRAIN_COLUMN, trainNumberStr);

            // insert reports a failed write by returning -1 rather than throwing, so true here
            // means only that no exception was raised.
            db.insert(TABLE_NAME, null, values);
            // Closing drops the helper's open connection; the next get...Database call reopens the
            // file and onOpen runs again.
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
        // An empty table leaves the cursor after the last row at once, which gives an empty list.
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

        // With no dash, lastIndexOf gives -1 and the whole string is taken. A null newTrain throws
        // here, before any query runs.
        String shortName = newTrain.substring(newTrain.lastIndexOf("-") + 1, newTrain.length());
        // train 01098 is matched by the part after the last dash only
        if (shortName.trim().equals("01098")) {
            // spaces are removed, so "X-01098" and "X - 01098" both look up "01098"
            shortName = shortName.replaceAll("\\s+", "");
            mCursor = db.rawQuery(ifAlreadyExists, new String[]{shortName});
        } else {
            mCursor = db.rawQuery(ifAlreadyExists, new String[]{newTrain});
        }

        mCursor.moveToFirst();
        if (mCursor.isAfterLast()) {
            mCursor.close();
            return false;
        }

        // Only the first matching row is moved; any other duplicate keeps its old position.
        String id = mCursor.getString(mCursor.getColumnIndex(SNO_COLUMN));
        mCursor.close();
        // If the delete fails, the old row stays, no copy is added and true is still returned.
        if (!deleteById(id))
            return true;
        try {
            // The full newTrain is stored here, not shortName, and its new sno sorts above every
            // other row; an insert failure is swallowed.
            insertTrain(newTrain);
        } catch (Exception e) {
        }

        return true;
    }


}
