/*
 * Builds a database helper on the application context and opens a writable connection when
 * constructed, holding both in private fields.
 */
package com.raltetia.UTimetable.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;

public class DataHolder {
    private AppDatabaseHelper helper;
    private SQLiteDatabase database;

    public DataHolder(Context context) {
        helper = new AppDatabaseHelper(MyApplication.getAppContext());
        database = helper.getWritableDatabase();
    }
}
