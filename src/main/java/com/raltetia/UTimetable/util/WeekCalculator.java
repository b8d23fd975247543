/*
 * Gives the teaching week of a date. getWeekOf picks the term's first Monday through firstMonday,
 * counts whole days from it, and maps them to weeks 1 to 20, with 0 outside that range.
 */
package com.raltetia.UTimetable.util;

import java.util.Calendar;

/**
 * 教学周计算：秋季学期从九月第一个周一开始，春季学期从三月第一个周一开始，共20周；其余时间为假期（第0周）。
 */
public class WeekCalculator {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static int getCurrentWeek() {
        return getWeekOf(Calendar.getInstance());
    }

    //给定日期所在的教学周，假期为0
    static int getWeekOf(Calendar day) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        Calendar start;
        // MONTH is 0-based. September onward uses this year's September start; March to August
        // uses this year's March start.
        if (month >= Calendar.SEPTEMBER) {
            start = firstMonday(year, Calendar.SEPTEMBER);
        } else if (month >= Calendar.MARCH) {
            start = firstMonday(year, Calendar.MARCH);
        } else {
            //一、二月仍属上一年的秋季学期
            start = firstMonday(year - 1, Calendar.SEPTEMBER);
        }
        Calendar today = Calendar.getInstance();
        today.clear();
        // Both instants are at noon, so an hour of daylight-saving shift leaves the rounded day
        // count unchanged.
        today.set(year, month, day.get(Calendar.DAY_OF_MONTH), 12, 0);
        long days = Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
        // For example, 13 days after the first Monday gives 13 / 7 + 1 = week 2; 140 days gives
        // week 21, which is reported as 0. Days before the start also give 0.
        if (days < 0) return 0;
        int week = (int) (days / 7) + 1;
        return week > 20 ? 0 : week;
    }

    private static Calendar firstMonday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1, 12, 0);
        // Starts on day 1 and steps forward at most six days to reach a Monday.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    //第0周显示的文字
    public static String getWeekLabel() {
        return "假期中";
    }

    //今天是"星期一".."星期日"
    public static String getTodayWeekday() {
        // DAY_OF_WEEK is 1 for Sunday, so this table starts with 星期日.
        return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
