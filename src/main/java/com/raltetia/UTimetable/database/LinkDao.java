/*
 * Writes Link values into the url column of the url table and clears that table. Each call reopens
 * the writable database from the helper first and closes it afterwards, so the two methods can be
 * called in any order.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;

public class LinkDao {
    private AppDatabaseHelper helper;
    private SQLiteDatabase database;

    public LinkDao(Context context) {
        helper = new AppDatabaseHelper(MyApplication.getAppContext());
        database = helper.getWritableDatabase();
    }

    public void insert(Link link) {
        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("url", link.getUrl());
        database.insert("url", null, values);
        if (database.isOpen()) {
            database.close();
        }
    }

    public void deleteAll() {
        database = helper.getWritableDatabase();

        // Deletes every row of url; the table itself remains for later inserts.
        database.execSQL("delete from url");
        if (database.isOpen()) {
            database.close();
        }
    }
}
