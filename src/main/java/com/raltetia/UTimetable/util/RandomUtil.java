/*
 * Reads the current year and month from the default Calendar, and pulls a four-digit year out of
 * text.
 */
package com.raltetia.UTimetable.util;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 年份与月份：个人中心据入学年份算年级，加载课表据当前年月算所查学期。
 */
public class RandomUtil {

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    //文字中第一个四位数年份，如"2016"，没有则为0
    public static int yearOf(String text) {
        // Any four consecutive digits match, even inside a longer number: "20231" gives 2023.
        Matcher matcher = Pattern.compile("\\d{4}").matcher(text);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    //当前月份(1-12)
    public static int currentMonth() {
        // Calendar.MONTH counts from 0, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
