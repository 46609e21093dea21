/*
 * Keeps recent route fare enquiries as source, destination and train text in the fare_enquiry
 * table of the shared HistoryDB file. insertEnquiry appends a row with a new AUTOINCREMENT sno,
 * and getRecent returns the ten highest sno rows as four-string lists. refreshEntry deletes an
 * identical earlier row and inserts it again so it comes first. onOpen reruns the
 * create-if-not-exists statement, which leaves an existing fare_enquiry table unchanged.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class RouteFareHistoryDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HistoryDB";

    public static final String TABLE_NAME = "fare_enquiry";
    public static final String SNO_COLUMN = "sno";
    public static final String SRC_COLUMN = "src";
    public static final String DST_COLUMN = "dst";
    public static final String TRAIN_COLUMN = "train_name_number";
    /**
     * Must equal the version of the other HistoryDB helpers. A raise triggers onUpgrade only in
     * the first helper to open the file, which drops just its own table.
     */
    public static final int DATABASE_VERSION = 5;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Three text columns plus sno. Because of IF NOT EXISTS, rerunning this on every open adds
        // the table only when it is absent and never alters an existing one.
        String CREATE_TABLE =
                "create table IF NOT EXISTS "
                        + TABLE_NAME
                        + " (sno INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SRC_COLUMN + " text, "
                        + DST_COLUMN + " text, "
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

    public RouteFareHistoryDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Nulls are stored as SQL NULL. Returns false only on an exception, since insert signals a
     * failed write with -1.
     */
    public boolean insertEnquiry(String from, String to, String trainNumberStr) throws JSONException {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();


            values.put(SRC_COLUMN, from);
            values.put(DST_COLUMN, to);
            values.put(TRAIN_COLUMN, trainNumberStr);

            db.insert(TABLE_NAME, null, values);
            // After closing, the next call reopens the file and onOpen runs the create statement
            // again.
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
            // Takes the sno as text, such as element 0 of a getRecent row, and binds it as an
            // argument.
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
        // Each row becomes [sno, src, dst, train] in that order, newest sno first; an empty table
        // gives an empty outer list.
        while (!mCursor.isAfterLast()) {
            ArrayList<String> temp = new ArrayList<>();
            temp.add(mCursor.getString(mCursor.getColumnIndex(SNO_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(SRC_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(DST_COLUMN)));
            temp.add(mCursor.getString(mCursor.getColumnIndex(TRAIN_COLUMN)));
            arrayList.add(temp);
            mCursor.moveToNext();
        }
        mCursor.close();

        return arrayList;
    }


    // moves an existing entry to the top of the history
    public boolean refreshEntry(String src, String dst, String train_name_number) {

        Cursor mCursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // All three columns must match, so the same pair of stations with a different train is a
        // separate entry.
        String ifAlreadyExists = "select * from " + TABLE_NAME + " where "
                + SRC_COLUMN + "=? AND "
                + DST_COLUMN + "=? AND "
                + TRAIN_COLUMN + "=?";

        // null values are matched as the text "null"
        mCursor = db.rawQuery(ifAlreadyExists, new String[]{
                String.valueOf(src), String.valueOf(dst), String.valueOf(train_name_number)});

        mCursor.moveToFirst();
        if (mCursor.isAfterLast()) {
            mCursor.close();
            return false;
        }

        // Only the first matching row is moved; other duplicates stay where they are.
        String id = mCursor.getString(mCursor.getColumnIndex(SNO_COLUMN));
        mCursor.close();
        // If the delete fails, true is returned without reinserting, leaving the row unmoved.
        if (!deleteById(id))
            return true;
        try {
            // The reinserted row gets a sno above all others; exceptions from the insert are
            // discarded.
            insertEnquiry(src, dst, train_name_number);
        } catch (Exception e) {
        }

        return true;
    }


}
