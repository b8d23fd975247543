/*
 * Worker that replaces the cached student profile and photo. It deletes both tables, posts for the
 * profile page and passes the body to ResponseParser.parseStudentInfo, then GETs the photo and
 * saves its bytes with activity.studentNumber. Only after both steps succeed does it send 12, then
 * bump the counter it shares with FetchAcademicDataRunnable and send 9 if it is the second to
 * finish. Both requests reuse activity.cookies.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Message;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AvatarDao;
import com.raltetia.UTimetable.database.ResponseParser;
import com.raltetia.UTimetable.database.StudentDao;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Fetches the student's info and photo and stores them in place of the old rows. It sends 12 (the
 * old student's courses go), and 9 when it is the second of the two fetches sharing finishCounter
 * to finish; a failure sends 11.
 */
class FetchStudentDataRunnable implements Runnable {
    final JWXT_main activity;
    final int[] finishCounter;

    FetchStudentDataRunnable(JWXT_main activity, int[] finishCounter) {
        this.activity = activity;
        this.finishCounter = finishCounter;
    }

    @Override
    public void run() {
        try {
            // The deletes run before any request, so a failure partway through leaves no student
            // or avatar rows.
            new StudentDao(MyApplication.getAppContext()).deleteAll();
            new AvatarDao(MyApplication.getAppContext()).deleteAll();
            //学生信息
            Connection connection = Jsoup.connect(activity.url + "/xsxxxggl/xsgrxxwh_cxXsgrxx.html");
            connection.cookies(activity.cookies);
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.POST);
            connection.timeout(5 * 1000);//超时设置,毫秒
            ResponseParser.parseStudentInfo(connection.execute().body());
            //学生照片
            connection = Jsoup.connect(activity.url + "/xsxxxggl/xsxxwh_cxXszp.html");
            connection.cookies(activity.cookies);
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.GET);
            connection.timeout(5 * 1000);//超时设置,毫秒
            // bodyAsBytes keeps the image binary intact instead of decoding it as text.
            ResponseParser.saveAvatar(connection.execute().bodyAsBytes(), activity.studentNumber);
            // Message 12 is sent before the counter step, so from this thread it always reaches
            // the handler ahead of 9.
            Message message = new Message();
            message.what = 12;
            activity.handler.sendMessage(message);
            synchronized (finishCounter) {
                finishCounter[0]++;
                if (finishCounter[0] == 2) {
                    Message message2 = new Message();
                    message2.what = 9;
                    activity.handler.sendMessage(message2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 11;
            activity.handler.sendMessage(message);
        }
    }
}
