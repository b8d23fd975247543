/*
 * Stores, replaces, deletes and counts timetable rows in the course table. insertCourses splits
 * one CourseEntry's section range into rows of two sections each, labelled like "1-2节".
 * replaceCourse deletes the matching rows, then inserts. Every method reopens the database through
 * the helper and closes it before returning.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.CourseTimeParser;

public class CourseDao {

    private AppDatabaseHelper helper = new AppDatabaseHelper(MyApplication.getAppContext());
    private SQLiteDatabase database = helper.getWritableDatabase();
    public CourseDao(Context context) {

    }

    public void insertCourses(CourseEntry entry) {
        database = helper.getWritableDatabase();

        // sections[0] and sections[1] are used as the first and last section numbers. For 1 and 5
        // (odd end), (5-1+2)/2 = 3 rows: 1-2, 3-4, 5-6. For 1 and 4, (4-1+1)/2 = 2 rows: 1-2, 3-4.
        int[] sections = CourseTimeParser.parseSections(entry.getSections());
        int secIndex;
        if (sections[1] % 2 == 1) {
            secIndex = (sections[1] - sections[0] + 2) / 2;
        } else {
            secIndex = (sections[1] - sections[0] + 1) / 2;
        }
        for (int n = 0; n < secIndex; n++) {
            ContentValues values = new ContentValues();
            int subStart = sections[0] + n * 2;
            // A row that starts at the last section, such as 5 in the 1-5 case, gets cd_id "dan"
            // instead of the entry's cdId.
            if (subStart == sections[1]){
                values.put("cd_id", "dan");
            } else {
                values.put("cd_id", entry.getCdId());
            }
            String sectionLabel = subStart + "-" + (subStart + 1) + "节";
            values.put("xqjmc", entry.getWeekdayName());
            values.put("jc", sectionLabel);
            values.put("kcmc", entry.getCourseName());
            values.put("xm", entry.getTeacher());
            values.put("xqmc", entry.getCampus());
            values.put("cdmc", entry.getRoomName());
            values.put("zcd", entry.getWeeks());
            database.insert("course", null, values);
        }

        if (database.isOpen()) {
            database.close();
        }
    }

    public void clearCourses() {
        database = helper.getWritableDatabase();

        database.execSQL("delete from course");

        if (database.isOpen()) {
            database.close();
        }
    }

    public void replaceCourse(CourseEntry entry, String courseName, String sections, String weekdayName) {
        database = helper.getWritableDatabase();

        // Arguments follow deleteCourse's order of name, weekday, sections, which differs from
        // this method's parameter order. Both calls reopen and close the database themselves.
        deleteCourse(courseName, weekdayName, sections);
        insertCourses(entry);

        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * Matches jc exactly, so sections must be a stored label such as "1-2节".
     */
    public void deleteCourse(String coursename, String weekdayname, String sections) {
        database = helper.getWritableDatabase();

        // Values are bound through ? placeholders, so names containing quotes need no escaping.
        database.execSQL("delete from course where kcmc=? and xqjmc=? and jc=?", new Object[]{coursename, weekdayname, sections});

        if (database.isOpen()) {
            database.close();
        }

    }

    public int hasCourses() {
        // Closes the current connection, rebuilds the helper and opens a readable database.
        // Returns 1 when the table has at least one row, and 0 when it has none or the query
        // throws.
        database.close();
        helper = new AppDatabaseHelper(MyApplication.getAppContext());
        database = helper.getReadableDatabase();
        Cursor cursor = database.query("course", null, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                cursor.close();
                return 0;
            }
            cursor.close();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            cursor.close();
        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }
        return 0;
    }

}
