/*
 * Writes exam rows. insertExam maps an ExamEntry's course name, time, exam name and room to
 * columns kcmc, kssj, ksmc and cdmc, and clearExams deletes every row. Each call reopens the
 * writable database, then closes it.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;

public class ExamDao {
    private AppDatabaseHelper helper = new AppDatabaseHelper(MyApplication.getAppContext());
    private SQLiteDatabase database = helper.getWritableDatabase();
    public ExamDao(Context context) {

    }

    public void insertExam(ExamEntry entry) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kcmc", entry.getCourseName());
        values.put("kssj", entry.getExamTime());
        values.put("ksmc", entry.getExamName());
        values.put("cdmc", entry.getExamRoom());
        database.insert("exam", null, values);

        if (database.isOpen()) {
            database.close();
        }
    }

    public void clearExams() {
        database = helper.getWritableDatabase();

        database.execSQL("delete from exam");

        if (database.isOpen()) {
            database.close();
        }
    }

}
