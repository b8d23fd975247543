/*
 * Works out the school year and term from the current date, then loads the timetable. Progress
 * goes to the activity's handler: 1 before loading, 2 on success, 3 on an IOException.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Message;

import com.raltetia.UTimetable.util.RandomUtil;

import java.io.IOException;

class LoadTimetableTask implements Runnable {
    final LoadTimetableClickListener listener;

    LoadTimetableTask(LoadTimetableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int year = RandomUtil.currentYear();
        int month = RandomUtil.currentMonth();
        // Even years step back by one, so 2024 becomes 2023 while 2025 is kept.
        if (year % 2 == 0) {
            year -= 1;
        }
        int term = 1;
        // Months 3 to 7 give term 2; every other month, for example 9 or 1, gives term 1.
        if (month < 8 && month > 2) {
            term = 2;
        }
        try {
            Message message = new Message();
            message.what = 1;
            listener.activity.handler.sendMessage(message);
            TimetableLoader timetableLoader = new TimetableLoader(listener.activity.url, year, term, listener.activity.cookies, listener.activity.studentNumber);
            timetableLoader.load();
            Message message2 = new Message();
            message2.what = 2;
            listener.activity.handler.sendMessage(message2);
        } catch (IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            listener.activity.handler.sendMessage(message);
        }
    }
}
