/*
 * Turns message codes from the exam search into UI actions. Code 1 loads the exams into the
 * activity, 2 shows a loading dialog and 3 dismisses it. Codes 4 and 5 dismiss it and show a
 * network or a display error toast. Codes outside 1 to 5 do nothing.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Handler;
import android.os.Message;

import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.util.ToastUtil;

class SearchExamHandler extends Handler {
    final SearchExam activity;

    SearchExamHandler(SearchExam seExam) {
        this.activity = seExam;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadExams();
        }

        if (msg.what == 2) {
            LoadingDialog.showLoading(activity, "考试信息查询中...");
        }

        if (msg.what == 3) {
            LoadingDialog.dismissLoading();
        }

        if (msg.what == 4) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("请检查网络！重新查询！");
        }

        if (msg.what == 5) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("数据显示出错！请联系开发者！");
        }
    }
}
