/*
 * Handles the confirm button of the password-change dialog. It posts code 5 so the handler shows a
 * loading dialog, then runs the change request on a new thread.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Message;
import android.view.View;

import com.raltetia.UTimetable.UI.LoadingDialog;

class ChangePasswordConfirmListener implements View.OnClickListener {
    final ChangePasswordFormListener form;

    ChangePasswordConfirmListener(ChangePasswordFormListener form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        message.what = 5;
        form.activity.handler.sendMessage(message);
        new Thread(new ChangePasswordTask(this)).start();
        LoadingDialog.dismissLoading();
    }
}
