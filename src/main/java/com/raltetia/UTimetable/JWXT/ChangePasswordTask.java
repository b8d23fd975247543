/*
 * Runs on a worker thread and submits the password change using the URL, student number, session
 * cookies and passwords held by the activity. A status of 1 means success. The saved student
 * number and password are then removed from the default preferences, code 6 is posted for the
 * success toast, and the activity is closed and replaced by the main screen. Any other status, or
 * an exception, dismisses the loading dialog and shows an error toast.
 */
package com.raltetia.UTimetable.JWXT;

import android.content.Intent;
import android.os.Message;
import android.preference.PreferenceManager;

import com.raltetia.UTimetable.MainActivity;
import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class ChangePasswordTask implements Runnable {
    final ChangePasswordConfirmListener confirmListener;

    ChangePasswordTask(ChangePasswordConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        try {
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(confirmListener.form.activity.url, confirmListener.form.activity.studentNumber,
                    confirmListener.form.activity.cookies, confirmListener.form.activity.oldPassword, confirmListener.form.activity.newPassword);
            int statusCode = changePasswordRequest.submit();
            // Only 1 counts as success; every other code is reported as wrong credentials.
            if (statusCode == 1) {
                confirmListener.form.activity.preferences = PreferenceManager.getDefaultSharedPreferences(confirmListener.form.activity);
                confirmListener.form.activity.preferencesEditor = confirmListener.form.activity.preferences.edit();
                // The login form reads these keys with "" as the default. Once they are removed,
                // it fills empty strings instead of the old credentials.
                confirmListener.form.activity.preferencesEditor.remove("stuNum_JWXT");
                confirmListener.form.activity.preferencesEditor.remove("password_JWXT");
                confirmListener.form.activity.preferencesEditor.apply();
                Message message = new Message();
                message.what = 6;
                confirmListener.form.activity.handler.sendMessage(message);
                confirmListener.form.activity.finish();
                confirmListener.form.activity.intent = new Intent(confirmListener.form.activity, MainActivity.class);
                confirmListener.form.activity.startActivity(confirmListener.form.activity.intent);
            } else {
                LoadingDialog.dismissLoading();
                ToastUtil.show("请确认用户名或密码是否正确!");
            }
            LoadingDialog.dismissLoading();
            confirmListener.form.activity.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissLoading();
            ToastUtil.show("修改出错！请检查网络！");
        }
    }
}
