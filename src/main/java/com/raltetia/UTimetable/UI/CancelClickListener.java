/*
 * Click handler that only dismisses its CustomDialog; refreshViews attaches it to the default
 * button when no button was requested.
 */
package com.raltetia.UTimetable.UI;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    CancelClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
