/*
 * Static helpers that turn server and button text into numbers. Most of them build on
 * parseNumbers, which returns every digit run in order, and then pick from it: the first, the
 * last, the smallest or the largest. No state is kept, and null text throws from the string calls.
 */
package com.raltetia.UTimetable.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析教务系统返回的星期(xqjmc)、节次(jc)、周次(zcd)文字，以及课表按钮上的课程文字。
 */
public class CourseTimeParser {

    /**
     * Index 0 is Monday, which is why parseWeekday returns index + 1.
     */
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    //"星期一".."星期日" → 1..7，其他为0
    public static int parseWeekday(String xqjmc) {
        for (int i = 0; i < WEEKDAYS.length; i++) {
            if (WEEKDAYS[i].equals(xqjmc)) {
                return i + 1;
            }
        }
        return 0;
    }

    //文字中的所有数字，按出现顺序，如"1-8周,10-16周" → 1,8,10,16
    public static int[] parseWeeks(String text) {
        return parseNumbers(text);
    }

    public static int maxWeek(int[] weeks) {
        // Starting from 0 means an empty array gives 0, matching minWeek's empty case.
        int max = 0;
        for (int week : weeks) {
            if (week > max) max = week;
        }
        return max;
    }

    public static int minWeek(int[] weeks) {
        if (weeks.length == 0) return 0;
        int min = weeks[0];
        for (int week : weeks) {
            if (week < min) min = week;
        }
        return min;
    }

    //周次数组中含有该周返回1，否则返回0
    public static int containsWeek(int[] weeks, int week) {
        for (int w : weeks) {
            if (w == week) return 1;
        }
        return 0;
    }

    //单周返回1，双周返回0，每周返回-1
    public static int parseWeekParity(String zcd) {
        // 单 is checked first, so text containing both characters counts as odd weeks.
        if (zcd.contains("单")) return 1;
        if (zcd.contains("双")) return 0;
        return -1;
    }

    //开始节次，如"3-4节" → 3
    public static int parseSection(String jc) {
        return parseSections(jc)[0];
    }

    //开始与结束节次，如"1-4节" → {1,4}，"5节" → {5,5}
    public static int[] parseSections(String jc) {
        int[] numbers = parseNumbers(jc);
        // At least one number is needed: "节" alone throws ArrayIndexOutOfBoundsException. Middle
        // numbers are dropped, so "1-2-3节" gives {1,3}.
        return new int[]{numbers[0], numbers[numbers.length - 1]};
    }

    //按钮文字的第i行（课程名、教师、教室、周次），超出行数返回null
    public static String getCourseField(String text, int i) {
        String[] fields = text.split("\n");
        // A negative i passes the length check and throws ArrayIndexOutOfBoundsException.
        return i < fields.length ? fields[i] : null;
    }

    //文字中最后一个数，如"平均学分绩点(GPA)：3.21" → "3.21"，没有则为"0"
    public static String formatGpa(String text) {
        String gpa = "0";
        // Unlike parseNumbers, a decimal is matched as one token here; each find overwrites gpa,
        // so "第2学年 GPA 3.5" yields "3.5".
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        while (matcher.find()) {
            gpa = matcher.group();
        }
        return gpa;
    }

    //文字中每一串数字，按出现顺序，如"3.50" → 3,50
    public static int[] parseNumbers(String text) {
        List<Integer> list = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        while (matcher.find()) {
            // A digit run beyond Integer.MAX_VALUE, such as eleven digits, makes parseInt throw
            // NumberFormatException.
            list.add(Integer.parseInt(matcher.group()));
        }
        int[] numbers = new int[list.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = list.get(i);
        }
        return numbers;
    }
}
