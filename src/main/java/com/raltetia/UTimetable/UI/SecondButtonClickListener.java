/*
 * Click handler for the dialog's second button: it calls the caller's listener if one is present,
 * then dismisses the dialog whether or not a listener was given.
 */
package com.raltetia.UTimetable.UI;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final View.OnClickListener listener;

    SecondButtonClickListener(CustomDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
