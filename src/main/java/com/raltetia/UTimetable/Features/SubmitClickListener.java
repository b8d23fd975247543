/*
 * Checks the School_apply form on click: the school name first, then the platform URL, so only the
 * first empty field is reported. When both are filled it shows the loading dialog, copies the
 * three fields into the activity, and starts a SubmitRunnable thread for the submission.
 */
package com.raltetia.UTimetable.Features;

import android.view.View;

import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class SubmitClickListener implements View.OnClickListener{
    final School_apply activity;

    SubmitClickListener(School_apply school_apply) {
        this.activity=school_apply;
    }

    @Override
    public void onClick(View view) {
        if(activity.nameEdit.getText().toString().isEmpty()){
            ToastUtil.show("请输入学校名称！");
        }else
        if(activity.urlEdit.getText().toString().isEmpty()){
            ToastUtil.show("请输入学校教学综合信息服务平台网址！");
        }else {
            LoadingDialog.showLoading(activity,"请求提交中...");
            //处理输入文本框
            activity.name=activity.nameEdit.getText().toString();
            activity.url=activity.urlEdit.getText().toString();
            // The qq field is optional; it is copied even when empty.
            activity.qq=activity.qqEdit.getText().toString();
            //开启子线程提交信息
            new Thread(new SubmitRunnable(this)).start();
        }
    }
}
