/*
 * Worker that requests the server's logout page with the current cookies, then deletes the cached
 * student, avatar and academic rows. The deletes sit outside the try block, so they run whether or
 * not the logout request succeeded.
 */
package com.raltetia.UTimetable.JWXT;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AcademicDao;
import com.raltetia.UTimetable.database.AvatarDao;
import com.raltetia.UTimetable.database.StudentDao;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.IOException;

/**
 * Ends the academic-system session and clears the cached student, avatar and academic tables, so
 * the next login loads them again. Started by LogoutTask and by MainHandler 11.
 */
class JwxtLoginRunnable implements Runnable {
    final JWXT_main activity;

    JwxtLoginRunnable(JWXT_main activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Connection connection = Jsoup.connect(activity.url + "/logout");
            connection.cookies(activity.cookies);
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.GET);
            connection.timeout(5 * 1000);//超时设置,毫秒
            connection.execute();
        } catch (IOException e) {
            // A failed logout request is only logged; the local caches are still cleared below.
            e.printStackTrace();
        }
        //清空学生信息
        new StudentDao(MyApplication.getAppContext()).deleteAll();
        //清空头像缓存
        new AvatarDao(MyApplication.getAppContext()).deleteAll();
        //清空学业数据
        new AcademicDao(MyApplication.getAppContext()).clearAcademic();
    }
}
