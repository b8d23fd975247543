/*
 * Receives the message codes posted by this package's worker threads and listeners and does the
 * matching UI work on the handler's thread. Codes 1, 5, 7 and 8 show a loading dialog, each with
 * different text. Codes 2, 3 and 6 dismiss it and show a toast, and 4 closes the activity in
 * favour of the main screen. Codes 9 and 10 refresh the student info and GPA; 9 also closes the
 * loader and shows a toast. Code 11 runs logout and 12 clears the stored courses.
 */
package com.raltetia.UTimetable.JWXT;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetia.UTimetable.MainActivity;
import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.ToastUtil;
import com.raltetia.UTimetable.database.CourseDao;

class MainHandler extends Handler {
    final JWXT_main activity;

    MainHandler(JWXT_main activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each code is tested on its own rather than with else-if, but a message carries one code,
        // so only one block runs.
        if (msg.what == 1) {
            LoadingDialog.showLoading(activity, "课表加载中...");
        }

        if (msg.what == 2) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("加载成功！课程将显示在主页面~");
        }

        if (msg.what == 3) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("加载出错！请检查网络！");
        }

        if (msg.what == 4) {
            LoadingDialog.dismissLoading();
            activity.finish();
            activity.intent = new Intent(activity, MainActivity.class);
            activity.startActivity(activity.intent);
            ToastUtil.show("注销成功！");
        }

        if (msg.what == 5) {
            LoadingDialog.showLoading(activity, "修改请求中...");
        }

        if (msg.what == 6) {
            LoadingDialog.dismissLoading();
            ToastUtil.show("修改成功！请重新登录!");
        }

        if (msg.what == 7) {
            LoadingDialog.showLoading(activity, "注销中...");
        }

        if (msg.what == 8) {
            LoadingDialog.showLoading(activity, "数据加载中,请耐心等待...");
        }

        if (msg.what == 9) {
            activity.showStudentInfo();
            activity.showGpa();
            LoadingDialog.dismissLoading();
            ToastUtil.show("数据加载成功!");
        }

        if (msg.what == 10) {
            //静默更新数据
            activity.showStudentInfo();
            activity.showGpa();
        }

        if (msg.what == 11) {
            // Logout here runs on the handler's thread, not on a worker thread as in LogoutTask.
            activity.startLogoutThread();
            ToastUtil.show("数据加载失败，请重新登录！");
        }

        if (msg.what == 12){
            //清除所有课程数据
            CourseDao courseDao = new CourseDao(MyApplication.getAppContext());
            courseDao.clearCourses();
            ToastUtil.show("请点击我的课表加载课程！");
        }
    }
}
