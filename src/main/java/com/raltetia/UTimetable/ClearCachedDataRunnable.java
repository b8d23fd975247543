/*
 * Empties the avatar, academic, student and course tables through their DAOs, then turns off three
 * auto-login preferences, all on whatever thread runs it. personal_center.clearCachedData starts
 * it on a new thread.
 */
package com.raltetia.UTimetable;

import android.preference.PreferenceManager;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AcademicDao;
import com.raltetia.UTimetable.database.AvatarDao;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.StudentDao;

class ClearCachedDataRunnable implements Runnable {
    final personal_center activity;

    ClearCachedDataRunnable(personal_center activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //清空相关的数据表
        new AvatarDao(MyApplication.getAppContext()).deleteAll();
        new AcademicDao(MyApplication.getAppContext()).clearAcademic();
        new StudentDao(MyApplication.getAppContext()).deleteAll();
        new CourseDao(MyApplication.getAppContext()).clearCourses();

        //关闭自动登录选项
        activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.prefsEditor = activity.prefs.edit();
        activity.prefsEditor.putBoolean("remember_vpnJWXT_autologin",false);
        activity.prefsEditor.putBoolean("remember_TSGXT_autologin",false);
        activity.prefsEditor.putBoolean("remember_JWXT_autologin",false);
        // apply commits the edits asynchronously.
        activity.prefsEditor.apply();
    }
}
