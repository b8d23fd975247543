package com.raltetia.UTimetable.JWXT;

import android.os.Message;

import com.raltetia.UTimetable.util.RandomUtil;

import java.io.IOException;

class LoadTimetableTask implements Runnable {
    final LoadTimetableClickListener task;

    LoadTimetableTask(LoadTimetableClickListener task) {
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
            timetableLoader.load();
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
