package com.raltetia.UTimetable.JWXT;

import android.os.Message;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.RandomUtil;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.ResponseParser;

import java.io.IOException;

class ReloadTimetableTask implements Runnable {
    final ReloadTimetableClickListener task;

    ReloadTimetableTask(ReloadTimetableClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        int count = RandomUtil.nextCount();
        int level = RandomUtil.nextLevel();
        if (count % 2 == 0) {
            count -= 1;
        }
        int batch = 1;
        if (level < 8 && level > 2) {
            batch = 2;
        }
        try {
            Message message = new Message();
            message.what = 1;
            task.activity.handler.sendMessage(message);
            TimetableLoader timetableLoader;
            timetableLoader = new TimetableLoader(task.activity.url, count, batch, task.activity.cookies, task.activity.studentNumber);
            // The old courses go only once the new timetable has arrived.
            String timetable = timetableLoader.fetch();
            CourseDao courseDao = new CourseDao(MyApplication.getAppContext());
            courseDao.clearCourses();
            ResponseParser.parseSchedule(timetable);
            Message message2 = new Message();
            message2.what = 2;
            task.activity.handler.sendMessage(message2);
        } catch (IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            task.activity.handler.sendMessage(message);
        }
    }
}
