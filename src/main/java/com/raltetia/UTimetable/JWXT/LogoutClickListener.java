/*
 * Runs when logout is confirmed. It posts code 7 so the handler shows a loading dialog, then
 * performs the logout through LogoutTask on a new thread.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Message;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final LogoutDialogListener dialogListener;

    LogoutClickListener(LogoutDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        message.what = 7;
        dialogListener.activity.handler.sendMessage(message);
        new Thread(new LogoutTask(this)).start();
    }
}
