/*
 * Closes the activity's dialog when the attached view is clicked and holds no other state.
 */
package com.raltetia.UTimetable.JWXT;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final JWXT_main activity;

    DismissDialogListener(JWXT_main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
