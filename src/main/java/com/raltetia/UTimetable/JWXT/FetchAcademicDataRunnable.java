/*
 * Worker that clears the stored academic summary, downloads the summary page with the session
 * cookies and lets ResponseParser.parsePlanSummary store it. It runs beside
 * FetchStudentDataRunnable. Both workers bump the same one-element counter, and whichever finishes
 * second sends message 9.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Message;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AcademicDao;
import com.raltetia.UTimetable.database.ResponseParser;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Fetches the academic summary and stores it in place of the old row. It sends 9 when it is the
 * second of the two fetches sharing finishCounter to finish; a failure sends 11.
 */
class FetchAcademicDataRunnable implements Runnable {
    final JWXT_main activity;
    /**
     * A one-element array shared with FetchStudentDataRunnable, which also serves as the lock. It
     * must start at 0 so that exactly one worker sees 2.
     */
    final int[] finishCounter;

    FetchAcademicDataRunnable(JWXT_main activity, int[] finishCounter) {
        this.activity = activity;
        this.finishCounter = finishCounter;
    }

    @Override
    public void run() {
        try {
            new AcademicDao(MyApplication.getAppContext()).clearAcademic();
            Connection connection = Jsoup.connect(activity.url + "/xsxy/xsxyqk_cxXsxyqkIndex.html");
            connection.cookies(activity.cookies);
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.GET);
            connection.timeout(5 * 1000);//超时设置,毫秒
            ResponseParser.parsePlanSummary(Jsoup.parse(connection.execute().body()));
            // The increment and the test share one lock, so two workers finishing together cannot
            // both see 2 or both miss it. For example, the student fetch ends and sets 1, then
            // this one sets 2 and sends 9.
            synchronized (finishCounter) {
                finishCounter[0]++;
                if (finishCounter[0] == 2) {
                    Message message = new Message();
                    message.what = 9;
                    activity.handler.sendMessage(message);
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
