/*
 * Writes grade rows. insertGrade maps a GradeEntry's course name, credit, grade and grade point to
 * columns cname, xf, grade and jd, and clearGrades deletes every row. Each call reopens the
 * writable database, then closes it.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;

public class GradeDao {
    private AppDatabaseHelper helper = new AppDatabaseHelper(MyApplication.getAppContext());
    private SQLiteDatabase database = helper.getWritableDatabase();
    public GradeDao(Context context) {

    }


    public void insertGrade(GradeEntry entry) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cname", entry.getCourseName());
        values.put("xf", entry.getCredit());
        values.put("grade", entry.getGrade());
        values.put("jd", entry.getGradePoint());
        database.insert("grade", null, values);

        if (database.isOpen()) {
            database.close();
        }
    }

    public void clearGrades() {
        database = helper.getWritableDatabase();

        database.execSQL("delete from grade");

        if (database.isOpen()) {
            database.close();
        }
    }
}
