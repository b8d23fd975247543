/*
 * On the back key, hides the current static loading dialog and consumes the event; any other key
 * passes through unhandled.
 */
package com.raltetia.UTimetable.UI;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadingKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // hide keeps the Dialog object, so dismissLoading can still cancel it later.
            LoadingDialog.loadingDialog.hide();
            return true;
        }
        return false;
    }

}
