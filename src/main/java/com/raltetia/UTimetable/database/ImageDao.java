/*
 * Stores image bytes in the fm table. insertImage decodes the bytes to a Bitmap, re-encodes it as
 * JPEG at quality 100 and inserts the result. clearImages deletes every row. Both reopen the
 * writable database and close it before returning.
 */
package com.raltetia.UTimetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltetia.UTimetable.UI.MyApplication;

import java.io.ByteArrayOutputStream;

public class ImageDao {
    private AppDatabaseHelper helper = new AppDatabaseHelper(MyApplication.getAppContext());
    private SQLiteDatabase database = helper.getWritableDatabase();
    public ImageDao(Context context) {

    }

    public void insertImage(ImageEntry entry) {
        database = helper.getWritableDatabase();

        // BitmapFactory returns null for bytes it cannot decode; nothing is stored then.
        Bitmap img = BitmapFactory.decodeByteArray(entry.getImageBytes(), 0, entry.getImageBytes().length);
        if (img == null) {
            database.close();
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The stored bytes are this JPEG re-encoding, not the input; JPEG has no alpha channel, so
        // transparency is not kept.
        img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] avatar_byte_array = baos.toByteArray();

        ContentValues values = new ContentValues();
        values.put("fm", avatar_byte_array);
        database.insert("fm", null, values);

        if (database.isOpen()){
            database.close();
        }

    }

    public void clearImages() {
        database = helper.getWritableDatabase();

        database.execSQL("delete from fm");

        if (database.isOpen()) {
            database.close();
        }
    }

}
