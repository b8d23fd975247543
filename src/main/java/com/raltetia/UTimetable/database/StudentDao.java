/*
 * Stores student profiles in the student table, clears that table and checks whether a student
 * number is present. Each method gets a fresh connection from the helper and closes it before
 * returning, so calls can follow one another in any order.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltetia.UTimetable.UI.MyApplication;

public class StudentDao {//插入student数据库的类
    private AppDatabaseHelper helper;
    private SQLiteDatabase database;

    public StudentDao(Context context) {
        helper = new AppDatabaseHelper(MyApplication.getAppContext());
        database = helper.getWritableDatabase();
    }

    /**
     * Does not check for an existing row with the same xh, so inserting the same student twice
     * adds a second row unless the table declares a constraint against it.
     */
    public void insert(Student student) {
        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("xh", student.getXh());
        values.put("xm", student.getXm());
        values.put("xb", student.getXb());
        values.put("sr", student.getSr());
        values.put("syd", student.getSyd());
        values.put("xy", student.getXy());
        values.put("rxnf", student.getRxnf());
        values.put("zy", student.getZy());
        values.put("sf", student.getSf());
        values.put("bj", student.getBj());
        values.put("zzmm", student.getZzmm());
        database.insert("student", null, values);

        if (database.isOpen()) {
            database.close();
        }
    }

    public void deleteAll() {
        database = helper.getWritableDatabase();

        database.execSQL("delete from student");
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * Returns 1 when at least one row has the given xh, and 0 otherwise, including when reading
     * the cursor throws.
     */
    public int exists(String xh) {

        // Replaces the helper field, so later insert and deleteAll calls use this new helper.
        helper = new AppDatabaseHelper(MyApplication.getAppContext());

        database = helper.getReadableDatabase();
        // xh is bound as a query argument rather than spliced into the SQL; a null xh makes
        // rawQuery throw before the try block, so the exception reaches the caller.
        Cursor cursor = database.rawQuery("select * from student where xh=?", new String[]{xh});

            try {
                Log.e("count", cursor.getCount() + "");
                cursor.moveToFirst();
                // Example: for one matching row, both cursor and database are closed and 1 is
                // returned. The finally block still runs, finds the database closed and skips its
                // own closing.
                if (cursor.getCount() != 0) {
                    if (database.isOpen()) {
                        cursor.close();
                        database.close();
                    }
                    return 1;
                }
                cursor.close();
            } catch (Exception e) {e.printStackTrace();
                cursor.close();
            }
            finally {
            // With no match or an exception, this is where the database gets closed before 0 is
            // returned.
            if (database.isOpen()) {
                cursor.close();
                database.close();
            }
        }
        return 0;
    }
}
