/*
 * Handles the exam query button. On the UI thread, onClick copies the chosen year and term into
 * SearchExam, sends message 2 to its handler and starts itself on a new thread. The worker clears
 * the stored exams, posts the year and term with the session cookies, hands the body to
 * ResponseParser.parseExams, and sends 1 on success or 4 on an IOException. run reads the fields
 * that onClick writes, so it must only be started from onClick.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Message;
import android.view.View;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.ExamDao;
import com.raltetia.UTimetable.database.ResponseParser;
import com.raltetia.UTimetable.util.CourseTimeParser;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.IOException;

/**
 * Query button of the exam screen: reads the year ("2025-2026") and term ("1"/"2") spinners,
 * then fetches that term's exams on a worker thread and sends 1, or 4 when the request fails.
 */
class ExamButtonListener implements View.OnClickListener, Runnable {
    final SearchExam activity;

    ExamButtonListener(SearchExam activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.year = activity.yearSpinner.getSelectedItem().toString();
        activity.term = activity.termSpinner.getSelectedItem().toString();
        // parseNumbers returns every digit run, and [0] keeps the first: "2025-2026" gives 2025
        // and "2" gives 2. A label with no digits would throw ArrayIndexOutOfBoundsException.
        activity.selectedYear = CourseTimeParser.parseNumbers(activity.year)[0];
        activity.selectedTerm = CourseTimeParser.parseNumbers(activity.term)[0];
        Message message = new Message();
        message.what = 2;
        activity.handler.sendMessage(message);
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            // Clearing happens before the request, so a failed query leaves the exam table empty.
            new ExamDao(MyApplication.getAppContext()).clearExams();
            Connection connection = Jsoup.connect(activity.url + "/kwgl/kscx_cxXsksxxIndex.html?doType=query");
            connection.cookies(activity.cookies);
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.POST);
            connection.timeout(5 * 1000);//超时设置,毫秒
            connection.data("xnm", String.valueOf(activity.selectedYear));
            // Term 1 is sent as "3"; every other value is sent as "12".
            connection.data("xqm", activity.selectedTerm == 1 ? "3" : "12");
            ResponseParser.parseExams(connection.execute().body());
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 4;
            activity.handler.sendMessage(message);
        }
    }
}
