/*
 * Persists ProjectScore records in the kj table and clears that table. insert copies the four
 * string fields into a ContentValues keyed by column name and writes one row. Like the other DAOs
 * here, each method reopens the writable database from its helper and closes it before returning,
 * so the connection opened in the constructor does not stay in use.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;

public class ProjectScoreDao {
    private AppDatabaseHelper helper;
    private SQLiteDatabase database;

    public ProjectScoreDao(Context context) {
        helper = new AppDatabaseHelper(MyApplication.getAppContext());
        database = helper.getWritableDatabase();
    }

    public void insert(ProjectScore projectScore) {
        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Keys must match the column names of the kj table; a name that matches no column makes
        // the row insert fail.
        values.put("xmcj", projectScore.getScore());
        values.put("xmmc", projectScore.getProjectName());
        values.put("xnmc", projectScore.getAcademicYear());
        values.put("xqmmc", projectScore.getSemester());
        database.insert("kj", null, values);

        if (database.isOpen()) {
            database.close();
        }
    }

    public void deleteAll() {
        database = helper.getWritableDatabase();

        // Deletes all score rows while leaving the kj table in place.
        database.execSQL("delete from kj");
        if (database.isOpen()) {
            database.close();
        }
    }
}
