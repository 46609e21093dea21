/*
 * Looks up a station's name by its code in the prepackaged stdb database, which the constructor
 * opens readable once.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase2 extends SQLiteAssetHelper {

    public SQLiteDatabase db;
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="stdb_root";

    public MyDatabase2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.db = this.getReadableDatabase();
    }

    public String stationName(String stcode){

        Cursor cursor = db.rawQuery("select * from stdb where stcode=?", new String[]{String.valueOf(stcode)});
        String station_name="";

        // Yields "" when no row matches. If a code is duplicated, the last row's stname wins,
        // since each row overwrites the value.
        if (cursor.moveToFirst())
        {
            do
            {
                station_name=cursor.getString(cursor.getColumnIndex("stname"));

            }
            while (cursor.moveToNext());

        }
        cursor.close();
        return station_name;
    }
}
