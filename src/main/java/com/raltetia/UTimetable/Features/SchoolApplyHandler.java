/*
 * Turns status codes from the School_apply submission into UI feedback. The no-argument Handler
 * constructor binds it to the Looper of the thread that creates it. Codes 1, 2 and 3 each close
 * the loading dialog and show their own toast, and any other code is ignored.
 */
package com.raltetia.UTimetable.Features;

import android.os.Handler;
import android.os.Message;

import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class SchoolApplyHandler extends Handler{
    final School_apply activity;

    SchoolApplyHandler(School_apply schoolApply) {
        super();
        activity = schoolApply;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("申请提交成功!");
        }
        if (msg.what == 2) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("申请提交失败!");
        }
        if (msg.what == 3) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("连接建立失败!");
        }
    }
}
