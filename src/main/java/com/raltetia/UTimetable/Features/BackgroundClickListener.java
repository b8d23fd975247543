/*
 * Click listener that opens the gallery's image picker from the Setting activity it holds, using
 * request code 1 for the result.
 */
package com.raltetia.UTimetable.Features;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery; the picked image comes back to Setting.onActivityResult as request 1.
 */
class BackgroundClickListener implements View.OnClickListener {
    final Setting activity;

    BackgroundClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is what separates this pick from the avatar picker's request 2 when the
        // result returns.
        activity.startActivityForResult(intent, 1);
    }
}
