/*
 * Stores avatar images in the SQLite avatar table. insert decodes the supplied bytes into a
 * Bitmap, re-encodes them as JPEG and writes them with the label, while deleteAll empties the
 * table. Each method reopens the writable database from the shared helper and closes it when done,
 * so the connection opened in the constructor is replaced on every call.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltetia.UTimetable.UI.MyApplication;

import java.io.ByteArrayOutputStream;

public class AvatarDao {
    private AppDatabaseHelper helper;
    private SQLiteDatabase database;

    public AvatarDao(Context context) {
        helper = new AppDatabaseHelper(MyApplication.getAppContext());
        database = helper.getWritableDatabase();
    }

    public void insert(Avatar avatar) {
        // The database must be reopened here because the previous insert or deleteAll closed it.
        database = helper.getWritableDatabase();

        // The image must be non-null. BitmapFactory returns null for bytes it cannot decode;
        // nothing is stored then.
        Bitmap bitmap = BitmapFactory.decodeByteArray(avatar.getImage(), 0, avatar.getImage().length);
        if (bitmap == null) {
            database.close();
            return;
        }
        //把bitmap对象转成字节数组
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, but the stored bytes are still a fresh
        // encoding, so they differ from the input even when the input was already JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        ContentValues values = new ContentValues();
        values.put("img", out.toByteArray());
        values.put("xl", avatar.getLabel());
        database.insert("avatar", null, values);
        if (database.isOpen()) {
            database.close();
        }
    }

    public void deleteAll() {
        database = helper.getWritableDatabase();

        // Removes every row but keeps the table, so later inserts still work.
        database.execSQL("delete from avatar");
        if (database.isOpen()) {
            database.close();
        }
    }
}
