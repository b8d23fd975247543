/*
 * Settings screen with avatar and background buttons and a switch for the show preference, plus
 * the result handling for the image flows their listeners start. Request 1 saves a picked image's
 * file path under bg_path and restarts MainActivity. Requests 2 and 4 take a picked image, ask for
 * storage write permission on API 23 and above, and start a crop that returns as request 3 or 5.
 * Requests 3 and 5 read the cropped file from imageUri, encode it as PNG and replace what is
 * stored through AvatarDao or ImageDao.
 */
package com.raltetia.UTimetable.Features;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.raltetia.UTimetable.MainActivity;
import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.Avatar;
import com.raltetia.UTimetable.database.AvatarDao;
import com.raltetia.UTimetable.database.ImageDao;
import com.raltetia.UTimetable.database.ImageEntry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Objects;

public class Setting extends BaseActivity {
    /**
     * Output location of the current crop, set by cropImage and read back by the request 3 and 5
     * branches; it is the same file each time, so a new crop overwrites the last one.
     */
    private Uri imageUri;

    /**
     * Default shared preferences and their editor, shared by initViews and the request 1 branch.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1: resolve the returned content URI to a file path through the MediaStore DATA
        // column and keep only that path, not the image bytes.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getContentResolver().query(uri,
                    filePathColumn, null, null, null);

            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            //noinspection ConstantConditions
            String file = cursor.getString(columnIndex);
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            editor = preferences.edit();
            editor.putString("bg_path",file);
            editor.apply();
            cursor.close();
            // finish comes before starting MainActivity so this screen is not left on the stack
            // behind it.
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // On API 23 and above write permission is requested at run time; that request is
            // asynchronous, so the crop starts without waiting for the answer.
            if (Build.VERSION.SDK_INT >= 23) {

                String[] permissions = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };

                for (String str : permissions) {
                    if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        this.requestPermissions(
                                permissions,
                                101);
                    }
                }
            }
            // The crop result comes back as request 3, the avatar branch.
            cropImage(uri, 3);
        }
        // Request 3: store the cropped image as the avatar.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                Bitmap bitmap;
                // try-with-resources closes the stream even if decoding fails; a null bitmap then
                // throws in requireNonNull and lands in the catch below, leaving the stored avatar
                // untouched.
                try (InputStream input = getContentResolver().openInputStream(imageUri)) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // The quality value of 100 has no effect for PNG, which is lossless.
                Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.PNG, 100, os);
                AvatarDao avatarDao = new AvatarDao(this);
                Avatar avatar = new Avatar();
                // Existing avatar rows are read only to choose between a first insert and a
                // replace.
                Cursor cursor = db.query("avatar",null,null,null,null,null,null);

                cursor.moveToFirst();
                // Empty table: insert the new image with no label.
                if(cursor.getCount()==0){

                        avatar.setImage(os.toByteArray());
                        avatarDao.insert(avatar);

                }
                else {
                        if(cursor.moveToFirst()){
                            // Keep the xl value of the first existing row so replacing the image
                            // does not lose it.
                            @SuppressLint("Range") String xl = cursor.getString(cursor.getColumnIndex("xl"));
                            avatar.setImage(os.toByteArray());
                            avatar.setLabel(xl);
                        // deleteAll before insert so the table is replaced rather than grown.
                        avatarDao.deleteAll();
                        avatarDao.insert(avatar);

                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Closes the database whether or not storing succeeded.
                if (db.isOpen())
                db.close();
            }
        }
        // Request 4 mirrors request 2, but its crop returns as request 5.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (Build.VERSION.SDK_INT >= 23) {

                String[] permissions = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };

                for (String str : permissions) {
                    if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        this.requestPermissions(
                                permissions,
                                101);
                    }
                }
            }
            cropImage(uri, 5);
        }
        // Request 5: same decode and PNG step as request 3, but stored through ImageDao against
        // the fm table and with no label to carry over.
        if (requestCode == 5 && resultCode == RESULT_OK && data != null) {
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                Bitmap bitmap;
                try (InputStream input = getContentResolver().openInputStream(imageUri)) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.PNG, 100, os);
                ImageDao imageDao = new ImageDao(this);
                ImageEntry image = new ImageEntry();
                Cursor cursor = db.query("fm",null,null,null,null,null,null);

                cursor.moveToFirst();
                if(cursor.getCount()==0){

                    image.setImageBytes(os.toByteArray());
                    imageDao.insertImage(image);

                }
                else {
                    if(cursor.moveToFirst()){
                        image.setImageBytes(os.toByteArray());

                        // clearImages before insertImage replaces the stored image rather than
                        // adding another.
                        imageDao.clearImages();
                        imageDao.insertImage(image);

                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (db.isOpen())
                db.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        initViews();
    }

    @SuppressLint("CommitPrefEdits")
    private void initViews() {
        Button avatar = findViewById(R.id.btAvatar);
        // Both button labels are two lines split by the newline escape.
        avatar.setText("\u8bbe\u7f6e\n\u5934\u50cf");
        Button bg = findViewById(R.id.btBg);
        bg.setText("\u8bbe\u7f6e\n\u80cc\u666f");
        Switch swShow = findViewById(R.id.swShowAllWeek);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // show defaults to false when the preference was never written; the switch starts in that
        // state and ShowToggleListener handles later changes.
        boolean show = preferences.getBoolean("show",false);
        editor.apply();
        swShow.setVisibility(View.VISIBLE);
        swShow.setChecked(show);
        swShow.setOnClickListener(new ShowToggleListener(this, swShow));
        bg.setOnClickListener(new BackgroundClickListener(this));
        avatar.setOnClickListener(new AvatarClickListener(this));

    }

    /**
     * Starts the crop action for uri, and its result returns to onActivityResult under requestCode.
     * imageUri keeps the output file path so the request 3 or 5 handler can read the cropped
     * image.
     */
    private void cropImage(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values ask for a square crop, and outputX and outputY ask for 150 by 150
        // pixels.
        intent.putExtra("aspectX", 0.01);
        intent.putExtra("aspectY", 0.01);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data asks for the bitmap in the result too, but the handlers read the file at
        // imageUri instead.
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        // Built from the external storage root on every call, so each crop targets the same
        // small.jpg.
        imageUri=Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        // Asks for JPEG output, though the stored copy is re-encoded as PNG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCode);
    }
}
