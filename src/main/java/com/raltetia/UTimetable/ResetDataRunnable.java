/*
 * Background step of logout: calls the activity's clearCachedData, then sends message 2 to its
 * handler. clearCachedData returns once its own thread starts, so message 2 does not wait for the
 * tables to empty.
 */
package com.raltetia.UTimetable;

import android.os.Message;

class ResetDataRunnable implements Runnable {
    final ConfirmLogoutListener parentListener;

    ResetDataRunnable(ConfirmLogoutListener dialogListener) {
        this.parentListener = dialogListener;
    }

    @Override
    public void run() {
        try{
            parentListener.dialogListener.activity.clearCachedData();
            Message message = new Message();
            message.what = 2;
            parentListener.dialogListener.activity.handler.sendMessage(message);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
