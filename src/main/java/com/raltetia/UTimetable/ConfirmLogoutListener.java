/*
 * On confirming logout, sends message 1 to the activity's handler, then starts a background thread
 * running ResetDataRunnable.
 */
package com.raltetia.UTimetable;

import android.os.Message;
import android.view.View;

class ConfirmLogoutListener implements View.OnClickListener {
    final LogoutButtonListener dialogListener;

    ConfirmLogoutListener(LogoutButtonListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        message.what = 1;
        dialogListener.activity.handler.sendMessage(message);
        new Thread(new ResetDataRunnable(this)).start();
    }
}
