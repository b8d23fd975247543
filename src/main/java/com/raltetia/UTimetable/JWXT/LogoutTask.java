/*
 * Calls the activity's logout routine on a worker thread. If that returns without throwing, it
 * posts code 4 so the handler closes this screen and opens the main one.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Message;

class LogoutTask implements Runnable {
    final LogoutClickListener clickListener;

    LogoutTask(LogoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            clickListener.dialogListener.activity.startLogoutThread();
            Message message = new Message();
            message.what = 4;
            clickListener.dialogListener.activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
