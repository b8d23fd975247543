/*
 * Click listener that starts a view intent for an app-market search, using the activity held by
 * the SchoolItemClickListener it belongs to.
 */
package com.raltetia.UTimetable.Features;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "前往查看": opens the app market's search for CSLG助手.
 */
class CslgDialogClickListener implements View.OnClickListener {
    final SchoolItemClickListener listener;

    CslgDialogClickListener(SchoolItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=CSLG助手"));
        // Nothing here checks that an app handles the intent, so startActivity throws
        // ActivityNotFoundException when none does.
        listener.activity.startActivity(intent);
    }
}
