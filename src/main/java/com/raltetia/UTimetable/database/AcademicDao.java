/*
 * Writes rows of the academic table through AppDatabaseHelper, built on the application context.
 * insertAcademic copies five PlanSummary getters into columns a to e, and clearAcademic deletes
 * every row. Each method reopens the writable database and closes it before returning, so no
 * connection stays open between calls.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;

public class AcademicDao {
    private AppDatabaseHelper helper = new AppDatabaseHelper(MyApplication.getAppContext());
    private SQLiteDatabase database = helper.getWritableDatabase();
    public AcademicDao(Context context) {

    }

    public void insertAcademic(PlanSummary entry) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("a", entry.getTitle());
        values.put("b", entry.getCurrent());
        values.put("c", entry.getPlanTotal());
        values.put("d", entry.getPlanOther());
        values.put("e", entry.getStatus());
        database.insert("academic", null, values);

        if (database.isOpen()) {
            database.close();
        }
    }

    public void clearAcademic() {
        database = helper.getWritableDatabase();

        database.execSQL("delete from academic");

        if (database.isOpen()) {
            database.close();
        }
    }

}
