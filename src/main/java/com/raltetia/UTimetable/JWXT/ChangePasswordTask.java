package com.raltetia.UTimetable.JWXT;

import android.content.Intent;
import android.os.Message;
import android.preference.PreferenceManager;

import com.raltetia.UTimetable.MainActivity;
import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class ChangePasswordTask implements Runnable {
    final ChangePasswordConfirmListener form;

    ChangePasswordTask(ChangePasswordConfirmListener form) {
        this.form = form;
    }

    @Override
    public void run() {
        try {
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(form.form.activity.url, form.form.activity.studentNumber,
                    form.form.activity.cookies, form.form.activity.oldPassword, form.form.activity.newPassword);
            int statusCode = changePasswordRequest.submit();
            if (statusCode == 1) {
                form.form.activity.preferences = PreferenceManager.getDefaultSharedPreferences(form.form.activity);
                form.form.activity.preferencesEditor = form.form.activity.preferences.edit();
                form.form.activity.preferencesEditor.remove("stuNum_JWXT");
                form.form.activity.preferencesEditor.remove("password_JWXT");
                form.form.activity.preferencesEditor.apply();
                Message message = new Message();
                message.what = 6;
                form.form.activity.handler.sendMessage(message);
                form.form.activity.finish();
                form.form.activity.intent = new Intent(form.form.activity, MainActivity.class);
                form.form.activity.startActivity(form.form.activity.intent);
            } else {
                LoadingDialog.dismissLoading();
                ToastUtil.show("请确认用户名或密码是否正确!");
            }
            LoadingDialog.dismissLoading();
            form.form.activity.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissLoading();
            ToastUtil.show("修改出错！请检查网络！");
        }
    }
}
