/*
 * Keeps the last fare enquiries in the fare_enquiry table of the shared HistoryDB file, one row
 * per enquiry. Each row stores source, destination, day, month, year, train, quota and class as
 * text. insertEnquiry appends a row with an AUTOINCREMENT sno larger than any used before, and
 * getRecent returns up to ten rows with the highest sno as string lists. refreshEntry moves an
 * identical earlier enquiry to the top by deleting and reinserting it. onOpen reruns the
 * create-if-not-exists statement so the table is present whatever helper first created the file.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class FareHistoryDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HistoryDB";

    public static final String TABLE_NAME = "fare_enquiry";
    public static final String SNO_COLUMN = "sno";
    public static final String SRC_COLUMN = "src";
    public static final String DST_COLUMN = "dst";
    public static final String DAY_COLUMN = "day";
    public static final String MONTH_COLUMN = "month";
    public static final String YEAR_COLUMN = "year";
    public static final String TRAIN_COLUMN = "train_name_number";
    public static final String QUOTA_COLUMN = "quota";
    public static final String CLASS_COLUMN = "class";
    /**
     * All helpers on HistoryDB must share this version. On a raise, only the helper that opens the
     * file first runs onUpgrade and loses its table. A helper with a lower number than the file
     * cannot open it by default.
     */
    public static final int DATABASE_VERSION = 5;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE =
                "create table IF NOT EXISTS "
                        + TABLE_NAME
                        + " (sno INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SRC_COLUMN + " text, "
                        + DST_COLUMN + " text, "
                        + DAY_COLUMN + " text, "
                        + MONTH_COLUMN + " text, "
                        + YEAR_COLUMN + " text, "
                        + TRAIN_COLUMN + " text, "
                        + QUOTA_COLUMN + " text, "
                        + CLASS_COLUMN + " text)";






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

    public FareHistoryDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each argument goes to its own text column, and a null argument is stored as SQL NULL.
     * Returns false only when an exception is raised, because insert signals a failed write with
     * -1 instead.
     */
    public boolean insertEnquiry(String from, String to, String day, String month, String year, String trainNumberStr, String quota, String trainClass) throws JSONException {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();


            values.put(SRC_COLUMN, from);
            values.put(DST_COLUMN, to);
            values.put(DAY_COLUMN, day);
            values.put(MONTH_COLUMN, month);
            values.put(YEAR_COLUMN, year);
            values.put(TRAIN_COLUMN, trainNumberStr);
            values.put(QUOTA_COLUMN, quota);
            values.put(CLASS_COLUMN, trainClass);

            db.insert(TABLE_NAME, null, values);
            // Closing here means the next call reopens the database and triggers onOpen again.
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
            // The sno is passed as a bound argument, so an id taken from the first element of a
            // getRecent row can be used as is.
            db.execSQL("delete from " + TABLE_NAME + " where " + SNO_COLUMN + " = ?", new Object[]{id});
        } catch (Exception mException) {
            System.out.println("DB=-=- deleteException:: " + mException.getMessage());
            return false;
        }
        return true;
    }


    public ArrayList<ArrayList<String>> getRecent() {
        ArrayList<ArrayList<String>> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String QUERY = "select * from " + TABLE_NAME + " ORDER BY "
                + SNO_COLUMN + " DESC LIMIT 10";


        Cursor mCursor = db.rawQuery(QUERY,
                null);

        // looping through all rows and adding to list
        mCursor.moveToFirst();
        // Each inner list has nine entries in a fixed order: sno, src, dst, day, month, year,
        // train, quota, class. So index 0 is the sno for deleteById and index 7 is the quota.
        while (!mCursor.isAfterLast()) {
            ArrayList<String> temp = new ArrayList<>();
            temp.add(mCursor.getString(mCursor.getColumnIndex(SNO_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(SRC_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(DST_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(DAY_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(MONTH_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(YEAR_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(TRAIN_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(QUOTA_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(CLASS_COLUMN)));
            arrayList.add(temp);
            mCursor.moveToNext();
        }
        mCursor.close();

        return arrayList;
    }


    // moves an existing entry to the top of the history
    public boolean refreshEntry(String src, String dst, String day, String month, String year, String trainNo, String quota, String trainClass) {

        Cursor mCursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // All eight columns must match, so two enquiries that differ only in class, for example,
        // are separate entries.
        String ifAlreadyExists = "select * from " + TABLE_NAME + " where "
                + SRC_COLUMN + "=? AND "
                + DST_COLUMN + "=? AND "
                + DAY_COLUMN + "=? AND "
                + MONTH_COLUMN + "=? AND "
                + YEAR_COLUMN + "=? AND "
                + TRAIN_COLUMN + "=? AND "
                + QUOTA_COLUMN + "=? AND "
                + CLASS_COLUMN + "=?";

        // null values are matched as the text "null"
        mCursor = db.rawQuery(ifAlreadyExists, new String[]{
                String.valueOf(src), String.valueOf(dst), String.valueOf(day), String.valueOf(month),
                String.valueOf(year), String.valueOf(trainNo), String.valueOf(quota), String.valueOf(trainClass)});

        mCursor.moveToFirst();
        if (mCursor.isAfterLast()) {
            mCursor.close();
            return false;
        }

        // Only the first matching row is taken; if duplicates exist, the rest keep their old sno.
        String id = mCursor.getString(mCursor.getColumnIndex(SNO_COLUMN));
        mCursor.close();
        // When the delete fails, the row is left where it was and true is still returned without
        // reinserting.
        if (!deleteById(id))
            return true;
        try {
            // Reinserting gives the enquiry a new sno above all others, so getRecent lists it
            // first; an insert exception is ignored.
            insertEnquiry(src, dst, day, month, year, trainNo,quota,trainClass);
        } catch (Exception e) {
        }

        return true;
    }


}
