/*
 * Opens the app's SQLite file u_student.db at schema version 1 and creates eight tables whose
 * columns the DAO classes fill.
 */
package com.raltetia.UTimetable.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        super(context, "u_student.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS student(xh text , xm text, xb text, sr text, syd text,xy text,rxnf text,zy text,sf text,bj text,zzmm text)");
        db.execSQL("create table IF NOT EXISTS grade(cname text , xf text, grade text, jd\ttext )");
        db.execSQL("create table IF NOT EXISTS academic(a text , b text, c text, d text, e text )");
        db.execSQL("create table IF NOT EXISTS exam(ksmc text , kssj text, kcmc text, cdmc text )");
        db.execSQL("create table IF NOT EXISTS course(cd_id integer,xqjmc text , jc text, kcmc text, xm text , xqmc text, cdmc text, zcd text )");
        db.execSQL("create table IF NOT EXISTS avatar(xl text , img BLOB )");
        db.execSQL("create table IF NOT EXISTS kj(xmmc text , xnmc text, xqmmc text, xmcj text )");
        db.execSQL("create table IF NOT EXISTS url(url text )");
    }

    /**
     * Reruns onCreate. Every statement uses IF NOT EXISTS, so an upgrade adds only missing tables
     * and never changes the columns of tables that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
