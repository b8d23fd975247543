/*
 * Tests the static rules in CourseTimeParser and WeekCalculator without a phone. These cover week
 * lists as flat start-end pairs with parity marks, section and weekday numbers, the lines of a
 * cell's text, GPA and number extraction, and the teaching week of a date. Week cases use a
 * cleared Calendar, so only year, month and day matter.
 */
package com.raltetia.UTimetable.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;

/** The rules the timetable reads courses and weeks by. */
public class CourseRulesTest {

    @Test
    public void weeksParityAndRanges() {
        int[] weeks = CourseTimeParser.parseWeeks("1-8周,10-16周");
        // Ranges flatten into start,end pairs, so max and min are the last and first bounds, and
        // an empty array gives 0 as min. containsWeek answers 1 or 0, not a boolean.
        assertArrayEquals(new int[] {1, 8, 10, 16}, weeks);
        assertEquals(16, CourseTimeParser.maxWeek(weeks));
        assertEquals(1, CourseTimeParser.minWeek(weeks));
        assertEquals(0, CourseTimeParser.minWeek(new int[0]));
        assertEquals(1, CourseTimeParser.containsWeek(CourseTimeParser.parseWeeks("3,9,11周"), 9));
        assertEquals(0, CourseTimeParser.containsWeek(CourseTimeParser.parseWeeks("3,9,11周"), 10));
        assertEquals(1, CourseTimeParser.parseWeekParity("1-15周(单)"));
        assertEquals(0, CourseTimeParser.parseWeekParity("2-16周(双)"));
        // Parity is 1 for odd, 0 for even, and −1 when there is no mark.
        assertEquals(-1, CourseTimeParser.parseWeekParity("1-16周"));
    }

    @Test
    public void sectionsWeekdaysAndCellFields() {
        assertEquals(3, CourseTimeParser.parseSection("3-4节"));
        assertArrayEquals(new int[] {1, 4}, CourseTimeParser.parseSections("1-4节"));
        // A single section comes back as a pair with equal ends.
        assertArrayEquals(new int[] {5, 5}, CourseTimeParser.parseSections("5节"));
        assertEquals(1, CourseTimeParser.parseWeekday("星期一"));
        assertEquals(7, CourseTimeParser.parseWeekday("星期日"));
        // Only the 星期 form is numbered; 周一 gives 0.
        assertEquals(0, CourseTimeParser.parseWeekday("周一"));
        String cell = "高等数学\n王老师\nA101\n1-16周";
        assertEquals("高等数学", CourseTimeParser.getCourseField(cell, 0));
        assertEquals("1-16周", CourseTimeParser.getCourseField(cell, 3));
        // An index past the last line gives null.
        assertNull(CourseTimeParser.getCourseField(cell, 4));
    }

    @Test
    public void gpaAndNumbersFromText() {
        assertEquals("3.21", CourseTimeParser.formatGpa("平均学分绩点(GPA)：3.21"));
        // From text holding 12 and 3, the result is 3. Text without digits gives "0".
        assertEquals("3", CourseTimeParser.formatGpa("已修 12 门，绩点 3"));
        assertEquals("0", CourseTimeParser.formatGpa("暂无"));
        // Digits are split at the dot and read as whole numbers, so 3.50 gives 3 and 50.
        assertArrayEquals(new int[] {3, 50}, CourseTimeParser.parseNumbers("3.50"));
        assertArrayEquals(new int[0], CourseTimeParser.parseNumbers("无"));
    }

    private static int weekOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence month − 1. The clear removes the current time of day.
        c.clear();
        c.set(year, month - 1, day);
        return WeekCalculator.getWeekOf(c);
    }

    /** Terms start on the first Monday of September (2026-09-07) and March (2027-03-01), 20 weeks each. */
    @Test
    public void teachingWeekAndHoliday() {
        // The day before term start is 0, the start Monday is 1, its Sunday is still 1, and the
        // next Monday is 2.
        assertEquals(0, weekOf(2026, 9, 6));
        assertEquals(1, weekOf(2026, 9, 7));
        assertEquals(1, weekOf(2026, 9, 13));
        assertEquals(2, weekOf(2026, 9, 14));
        assertEquals(15, weekOf(2026, 12, 16));
        assertEquals(20, weekOf(2027, 1, 24)); // January still counts in the autumn term
        // The day after week 20 ends is holiday, and so is the rest of the time until the spring
        // term.
        assertEquals(0, weekOf(2027, 1, 25));
        assertEquals(0, weekOf(2027, 2, 28));
        assertEquals(1, weekOf(2027, 3, 1));
        // A date in March before that year's first Monday is still holiday.
        assertEquals(0, weekOf(2026, 3, 1));
        assertEquals(20, weekOf(2027, 7, 18));
        // Week 20 of the spring term is its last; the following Monday is 0.
        assertEquals(0, weekOf(2027, 7, 19));
    }
}
