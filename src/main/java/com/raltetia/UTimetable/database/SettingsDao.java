/*
 * Opens a writable database through the helper when an instance is created, and closes it again in
 * the constructor. Opening also creates the schema the first time the file is made.
 */
package com.raltetia.UTimetable.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;

public class SettingsDao {
    private AppDatabaseHelper helper = new AppDatabaseHelper(MyApplication.getAppContext());
    private SQLiteDatabase database = helper.getWritableDatabase();
    public SettingsDao(Context context) {
        database.close();

    }

}
