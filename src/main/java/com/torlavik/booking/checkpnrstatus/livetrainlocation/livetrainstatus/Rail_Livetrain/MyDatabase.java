/*
 * Reads train and route data from a prepackaged SQLite database and turns stored list-like text
 * columns into Java lists or arrays. Each lookup runs a parameterized query on the trains or
 * routes table, keyed by train number. It keeps the column value from the last matching row. It
 * then either strips brackets and splits on commas, or wraps the text in a JSON object and reads
 * it back as a string array. All lookups share the one readable connection opened in the
 * constructor.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDatabase extends SQLiteAssetHelper {

    /**
     * Opened once in the constructor and reused by every query; being public, outside code can
     * reach it too.
     */
    public SQLiteDatabase db;
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="minfile_root";

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here means a missing or unreadable asset database fails at construction rather
        // than at the first lookup.
        this.db = this.getReadableDatabase();
    }

    public List<String> arrList(String trno) {

        Cursor cursor = db.rawQuery("select * from trains where trno=?", new String[]{String.valueOf(trno)});
        String stringArr = "";

        // Each row overwrites the value, so if a train number is duplicated only the last row's
        // arr is used.
        if (cursor.moveToFirst())
        {
            do
            {
                stringArr = cursor.getString(cursor.getColumnIndex("arr"));
            }
            while (cursor.moveToNext());

        }
        cursor.close();

        // No matching row gives an empty list.
        if (stringArr.isEmpty()) {
            return Arrays.asList();
        }
        // Drops the first and last characters (the brackets) before splitting, so "[10:05,11:20]"
        // gives two entries. Arrays.asList returns a fixed-size list, so callers cannot add or
        // remove items.
        String toBuild=stringArr.substring(1, stringArr.length() - 1);
        return Arrays.asList(toBuild.split(","));
    }

    public List<String> depList(String trno) {

        Cursor cursor = db.rawQuery("select * from trains where trno=?", new String[]{String.valueOf(trno)});
        String stringDep = "";

        if (cursor.moveToFirst())
        {
            do
            {
                stringDep = cursor.getString(cursor.getColumnIndex("dep"));
            }
            while (cursor.moveToNext());

        }
        cursor.close();

        if (stringDep.isEmpty()) {
            return Arrays.asList();
        }
        // Same bracket-stripping split as arrList, applied to the dep column.
        String toBuild=stringDep.substring(1, stringDep.length() - 1);
        return Arrays.asList(toBuild.split(","));
    }

    public String[] mainStationCodeList(String trno) {

        String[] splitArray;

        Cursor cursor = db.rawQuery("select * from trains where trno=?", new String[]{String.valueOf(trno)});
        String station_code = "";

        if (cursor.moveToFirst())
        {
            do
            {
                station_code = cursor.getString(cursor.getColumnIndex("stnlist"));
            }
            while (cursor.moveToNext());

        }
        cursor.close();

        // The stored text must open with "[". Its last character is swapped for "]", so "[A,B]"
        // and "[A,B," both give {stringArray:[A,B]}. With no matching row, removeLastChar returns
        // null and the built text fails to parse.
        String stringCodes = "{stringArray:"+removeLastChar(station_code)+"]}";

        JSONObject obj = null;
        splitArray = new String[0];

        try {
            obj = new JSONObject(stringCodes);

            splitArray = toStringArray(obj
                    .getJSONArray("stringArray"));
        }
        catch (JSONException e) {
            // A parse failure is only logged; the empty array set above is returned.
            e.printStackTrace();
        }

        return splitArray;
    }

    public String[] mainStationDistList(String trno) {

        String[] splitArray;

        Cursor cursor = db.rawQuery("select * from trains where trno=?", new String[]{String.valueOf(trno)});
        String distance = "";

        if (cursor.moveToFirst())
        {
            do
            {
                distance = cursor.getString(cursor.getColumnIndex("dist"));
            }
            while (cursor.moveToNext());

        }
        cursor.close();

        // Same wrapping as mainStationCodeList, applied to the dist column.
        String stringDist = "{stringArray:"+removeLastChar(distance)+"]}";

        JSONObject obj = null;
        splitArray = new String[0];

        try {
            obj = new JSONObject(stringDist);

            splitArray = toStringArray(obj
                    .getJSONArray("stringArray"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return splitArray;
    }

    public List<String> platformList(String trno) {

        Cursor cursor = db.rawQuery("select * from trains where trno=?", new String[]{String.valueOf(trno)});
        String platform = "";

        if (cursor.moveToFirst())
        {
            do
            {
                platform = cursor.getString(cursor.getColumnIndex("pf"));
            }
            while (cursor.moveToNext());

        }
        cursor.close();

        // Removes every bracket, not just the outer pair. An empty value still yields a
        // one-element list holding "", because splitting an empty string gives one element.
        String toBuild=platform.replace("[", "");
        String toBuild1=toBuild.replace("]", "");
        return Arrays.asList(toBuild1.split(","));
    }

    public String[] stationDist(String trno) {

        String[] splitArray;

        Cursor cursor = db.rawQuery("select * from routes where trno=?", new String[]{String.valueOf(trno)});
        String distance = "";

        if (cursor.moveToFirst())
        {
            do
            {
                distance = cursor.getString(cursor.getColumnIndex("dist"));
            }
            while (cursor.moveToNext());

        }
        cursor.close();

        // Here the opening bracket is added in code, so the stored value is bare and only its
        // final character is dropped: "0,12,45," gives ["0","12","45"]. An empty value becomes an
        // empty JSON array.
        String stringDist = "{stringArray:["+(distance.isEmpty() ? "" : removeLastChar(distance))+"]}";

        JSONObject obj = null;
        splitArray = new String[0];

        try {
            obj = new JSONObject(stringDist);

            splitArray = toStringArray(obj
                    .getJSONArray("stringArray"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return splitArray;

    }

    public String[] stationList(String trno) {

        String[] splitArray;

        Cursor cursor = db.rawQuery("select * from routes where trno=?", new String[]{String.valueOf(trno)});
        String stcode = "";

        if (cursor.moveToFirst())
        {
            do
            {
                stcode = cursor.getString(cursor.getColumnIndex("stcode"));

            }
            while (cursor.moveToNext());

        }
        cursor.close();

        // Same construction as stationDist, for the stcode column of the routes table.
        String stringCodes = "{stringArray:["+(stcode.isEmpty() ? "" : removeLastChar(stcode))+"]}";

        JSONObject obj = null;
        splitArray = new String[0];

        try {
            obj = new JSONObject(stringCodes);

            splitArray = toStringArray(obj
                    .getJSONArray("stringArray"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return splitArray;
    }


    /**
     * Rewrites dd-MM-yyyy as dd MMM yyyy with the default locale's month names; input that doesn't
     * match throws ParseException.
     */
    private String modifyDateLayout(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("dd-MM-yyyy").parse(inputDate);

        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }

    /**
     * Returns null, not "", for null or empty input; otherwise drops one character, so "ab,"
     * becomes "ab".
     */
    public static String removeLastChar(String s) {

        if (s == null || s.length() == 0) {

            return null;
        }

        return s.substring(0, s.length() - 1);
    }

    /**
     * optString yields each element's text form, so a number 12 becomes "12"; a null array gives
     * an empty array.
     */
    public static String[] toStringArray(JSONArray array) {

        if (array == null)

            return new String[0];

        int length = array.length();

        String[] result = new String[length];

        for (int i = 0; i < length; i++) {

            result[i] = array.optString(i);

        }

        return result;

    }

}
