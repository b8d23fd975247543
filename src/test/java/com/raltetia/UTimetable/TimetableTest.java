/*
 * Checks the timetable grid and the school-address screen through the phone console. store writes
 * courses straight into the course table, so a test must make the grid read it again, by refresh
 * (imageView_two), a week change or restart, before asserting on cells. Cells are named M plus
 * (row−1)×7+weekday, where each row covers two sections: Monday 1-2 is M1 and Wednesday 5-6 is
 * M17. rows reads the table back to confirm that edits, deletes and clears reached the database.
 */
package com.raltetia.UTimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.Avatar;
import com.raltetia.UTimetable.database.AvatarDao;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.CourseEntry;
import com.raltetia.UTimetable.database.Student;
import com.raltetia.UTimetable.database.StudentDao;
import com.raltetia.UTimetable.util.WeekCalculator;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import console.Phone;

/** The timetable screen and the school-address screen. */
public class TimetableTest extends PhoneTestBase {

    /** This week as the app counts it, written as a course's weeks (zcd). */
    private static final String THIS_WEEK = WeekCalculator.getCurrentWeek() + "周";

    /** Stores a course the way the academic-system load does (teacher 王老师, room A101). */
    private static void store(String weekday, String sections, String name, String weeks) {
        // Only the fields the grid and rows read are set, and the teacher and room are fixed.
        // Every expected cell text is therefore name, teacher, room and weeks on four lines.
        CourseEntry c = new CourseEntry();
        c.setWeekdayName(weekday);
        c.setSections(sections);
        c.setCourseName(name);
        c.setTeacher("王老师");
        c.setRoomName("A101");
        c.setWeeks(weeks);
        new CourseDao(MyApplication.getAppContext()).insertCourses(c);
    }

    /** The course table's rows as "kcmc xqjmc jc cdmc". */
    private static String rows() {
        SQLiteDatabase db = new AppDatabaseHelper(MyApplication.getAppContext()).getReadableDatabase();
        StringBuilder all = new StringBuilder();
        // There is no ORDER BY, so an expected string with several rows follows the table's own
        // order. Each row ends in a semicolon, and an empty table gives the empty string.
        try (Cursor c = db.rawQuery("select kcmc, xqjmc, jc, cdmc from course", null)) {
            while (c.moveToNext()) {
                all.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ')
                        .append(c.getString(2)).append(' ').append(c.getString(3)).append(';');
            }
        }
        db.close();
        return all.toString();
    }

    /** The phone's next start of the app, on the data this one left. */
    private void restart() throws Exception {
        // Unlike startPhone, this does not rebuild the DAOs; only the phone is shut down and
        // booted again on the same stored data.
        phone.shutdown();
        phone = new Phone();
        screen = phone.boot();
    }

    private void cell(String id, String text) {
        // Newlines in the expected text become the two characters backslash and n, as the dump
        // prints them.
        assertShows(id + " \"" + text.replace("\n", "\\n") + "\"");
    }

    private void emptyCell(String id) {
        // A cell with text appears as its id followed by a quote, so the absence of that pair
        // means the cell is empty.
        assertFalse(id + " should be empty:\n" + screen, screen.contains(id + " \""));
    }

    /** Taps the week buttons until the label reads 第n周. */
    private void week(int n) throws Exception {
        // At most 25 taps, which is enough to cross the whole 0 to 21 range. The arrow is chosen
        // by comparing the label with n: at week 12 with n = 20, next is tapped eight times. If no
        // week number can be read, next is tapped.
        for (int i = 0; i < 25 && !screen.contains("week \"第" + n + "周\""); i++) {
            Matcher m = Pattern.compile("week \"第(\\d+)周\"").matcher(screen);
            run(m.find() && Integer.parseInt(m.group(1)) > n ? "tap prev_week_btn" : "tap next_week_btn");
        }
        assertShows("week \"第" + n + "周\"");
    }


    @Test // the welcome dialog shows on the first start only
    public void aLaterStartShowsThisWeeksCoursesTheWeekAndTheStudent() throws Exception {
        // The course, student and photo are stored before restart, so the new start reads them
        // from storage.
        store("星期一", "1-2节", "高等数学", THIS_WEEK);
        Student student = new Student();
        student.setXm("张伟");
        student.setZy("软件工程");
        new StudentDao(null).insert(student);
        Avatar photo = new Avatar();
        photo.setImage(Files.readAllBytes(Paths.get("stubs/servers/data/zhangwei.jpg")));
        new AvatarDao(null).insert(photo);
        restart();
        int week = WeekCalculator.getCurrentWeek();
        // Week 0 is shown as the holiday label instead of a number.
        assertShows("week \"" + (week == 0 ? "假期中" : "第" + week + "周") + "\"");
        cell("M1", "高等数学\n王老师\nA101\n" + THIS_WEEK);
        // The address prompt from the first start must not appear again.
        assertFalse(screen.contains("前往配置"));
        run("drawer");
        assertShows("user_info_name \"张伟\\n软件工程\"");
        assertNotNull(((ImageView) phone.top().findViewById(R.id.user_info_avatar)).getDrawable());
    }

    @Test
    public void weekButtonsRedrawTheGridFromWeekZeroToTwentyOne() throws Exception {
        store("星期一", "1-2节", "高等数学", "20周");
        // Reached by tapping. The course's only week is 20, so M1 is filled there and empty at 21.
        week(20);
        cell("M1", "高等数学\n王老师\nA101\n20周");
        week(21);
        emptyCell("M1");
        // 21 is the upper bound: another next tap leaves the label unchanged. 0 is the lower bound
        // for prev in the same way.
        run("tap next_week_btn");
        assertShows("week \"第21周\"");
        week(0);
        run("tap prev_week_btn");
        assertShows("week \"第0周\"");
    }

    /** Where a course lands (weekday → column, start section → row) and which weeks show it. */
    @Test
    public void gridPlacesCoursesByWeekdaySectionAndWeekRules() throws Exception {
        store("星期一", "1-4节", "线代", "1-8周,10-16周");     // M1 and M8; not in the gap week 9
        store("星期二", "1-2节", "物理", "3,9,11周");          // M2; only the listed weeks
        store("星期三", "9-10节", "体育", "1-15周(单)");      // M31; odd weeks
        store("星期日", "7-8节", "英语", "2-16周(双)");       // M28; even weeks
        store("星期四", "5-6节", "化学", "9-16周(双),20周");   // M18; parity within a segment
        // Week 9 falls in 线代's gap, is listed for 物理 and is odd. So only 物理 and 体育 show, and 化学's
        // even segment 9-16 skips it.
        week(9);
        emptyCell("M1");
        emptyCell("M8");
        cell("M2", "物理\n王老师\nA101\n3,9,11周");
        cell("M31", "体育\n王老师\nA101\n1-15周(单)");
        emptyCell("M28");
        emptyCell("M18");
        // Week 10 reverses each case: it is inside 10-16, not listed for 物理, and even, so 英语 and
        // 化学 show.
        week(10);
        cell("M1", "线代\n王老师\nA101\n1-8周,10-16周");
        cell("M8", "线代\n王老师\nA101\n1-8周,10-16周");
        emptyCell("M2");
        emptyCell("M31");
        cell("M28", "英语\n王老师\nA101\n2-16周(双)");
        cell("M18", "化学\n王老师\nA101\n9-16周(双),20周");
        // a section the grid has no row for
        store("星期五", "11-12节", "晚课", "1-20周");
        // The refresh meets sections 11-12, which have no row, and toasts a parse error.
        run("tap imageView_two");
        assertShows("toast: 课表解析出错!请联系开发者！");
    }

    @Test
    public void tappingACellShowsItsCourseAndAnEmptyCellToasts() throws Exception {
        store("星期三", "5-6节", "高等数学", THIS_WEEK);
        // M1 (Monday 1-2) is empty, while M17 is Wednesday 5-6 in row 3: 2×7+3.
        run("back", "tap imageView_two", "tap M1");
        assertShows("toast: 这里没有课程哦~");
        run("tap M17");
        assertShows("myTitle \"高等数学\"");
        // The dialog title holds the name, so the message is only teacher, room and weeks.
        assertShows("message \"王老师\\nA101\\n" + THIS_WEEK + "\"");
    }

    @Test
    public void deleteFromTheDialogEmptiesTheCell() throws Exception {
        store("星期二", "3-4节", "高等数学", THIS_WEEK);
        store("星期二", "5-6节", "大学物理", THIS_WEEK);
        // M9 is Tuesday 3-4; the 5-6 course in M16 must stay in the table.
        run("back", "tap imageView_two", "tap M9", "tap 删除");
        assertShows("toast: 删除成功！");
        emptyCell("M9");
        // After a refresh from the table, the cell is still empty.
        run("tap imageView_two");
        emptyCell("M9");
        assertEquals("大学物理 星期二 5-6节 A101;", rows());
    }

    @Test
    public void editChangesTheRoomAndTheGridShowsItOnReturn() throws Exception {
        store("星期五", "7-8节", "高等数学", THIS_WEEK);
        // The edit screen is filled from the tapped cell, M26 (Friday 7-8: 3×7+5).
        run("back", "tap imageView_two", "tap M26", "tap 编辑");
        assertShows("== JWXT.Editing_schedule");
        assertShows("course_room \"A101\"");
        run("type course_room B202", "tap course_save");
        assertShows("== MainActivity");
        cell("M26", "高等数学\n王老师\nB202\n" + THIS_WEEK);
        // The new room must reach the table as well as the grid.
        assertEquals("高等数学 星期五 7-8节 B202;", rows());
    }

    @Test
    public void addCourseFromTheToolbar() throws Exception {
        // Saving without a name toasts and stays on AddCourse.
        run("back", "tap add_course", "tap course_save");
        assertShows("toast: 请输入课程名称！");
        assertShows("== JWXT.AddCourse");
        run("type course_name 高等数学", "type course_teacher 李老师", "type course_room C303",
                "type course_weeks " + THIS_WEEK, "select course_weekday 星期六", "select course_section 9-10节",
                "tap course_save");
        assertShows("== MainActivity");
        // Saturday 9-10 is row 5, so 4×7+6 = 34.
        cell("M34", "高等数学\n李老师\nC303\n" + THIS_WEEK);
    }

    @Test
    public void clearEmptiesTheTimetableOnlyAfterConfirming() throws Exception {
        store("星期一", "1-2节", "高等数学", THIS_WEEK);
        run("back", "tap imageView_two", "tap imageView_three");
        assertShows("myTitle \"清空课表\"");
        // Cancel keeps the course, and the refresh shows it is still read from the table.
        run("tap 取消", "tap imageView_two");
        cell("M1", "高等数学\n王老师\nA101\n" + THIS_WEEK);
        run("tap imageView_three", "tap 确定");
        assertShows("toast: 课表清空成功！");
        emptyCell("M1");
        // Confirming removes every row, so rows returns the empty string.
        assertEquals("", rows());
    }

    @Test
    public void refreshRedrawsFromTheDatabaseAndToasts() throws Exception {
        run("back");
        // The course is stored after the grid is drawn, so M11 (Thursday 3-4: 7+4) stays empty
        // until the refresh.
        store("星期四", "3-4节", "高等数学", THIS_WEEK);
        emptyCell("M11");
        run("tap imageView_two");
        assertShows("toast: 课表更新成功！");
        cell("M11", "高等数学\n王老师\nA101\n" + THIS_WEEK);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        run("back");
        String[][] items = {{"登录教务系统", "JWXT.login_JWXT"}, {"学校网址配置", "Features.input_url"},
                {"四六级查询", "Features.CET"}, {"申请配适", "Features.School_apply"}, {"设置", "Features.Setting"},
                {"关于", "UI.about"}};
        for (String[] item : items) {
            run("drawer", "tap " + item[0]);
            // The trailing newline stops one screen name from matching a longer name that starts
            // with it.
            assertShows("== " + item[1] + "\n");
            // Backs are tried up to three times until the dump starts with MainActivity, so each
            // item is opened from the timetable's drawer.
            for (int i = 0; i < 3 && !screen.startsWith("== MainActivity"); i++) run("back");
        }
        run("drawer", "tap 分享");
        // Share opens no screen of the app; the console reports the SEND intent with a plain-text
        // type.
        assertShows("(the app asked the phone for Intent { act=android.intent.action.SEND typ=text/plain");
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        // The first back leaves the opening screen, and the second only toasts. The third, within
        // the window, ends the process.
        run("back", "back");
        assertShows("toast: 再按一次退出程序！");
        assertShows("== MainActivity");
        run("back");
        assertShows("(the app ended its process)");
        assertShows("== home screen");
    }

    @Test
    public void headerPhotoOpensThePersonalCentre() throws Exception {
        run("back", "drawer", "tap user_info_avatar");
        assertShows("== personal_center");
    }

    @Test
    public void pickingASchoolSavesItsAddress() throws Exception {
        // Opening the list under A alone must not toast; only picking a school does.
        run("tap 前往配置", "tap A");
        assertFalse(screen.contains("toast:"));
        run("tap 常熟理工学院");
        assertShows("toast: 常熟理工学院教学综合信息服务平台配适完成！");
        assertShows("myTitle \"CSLG助手\"");
        run("back");
        run("tap 安徽农业大学");
        assertShows("toast: 安徽农业大学教学综合信息服务平台配适完成！");
        run("back", "drawer", "tap 学校网址配置");
        // The address screen now shows the address of the last school picked.
        assertShows("url_input \"http://newjwxt.ahau.edu.cn/jwglxt\"");
        run("tap 申请配适");
        assertShows("== Features.School_apply");
    }

    @Test
    public void typedAddressIsSavedOnlyWhenLongerThanTenCharacters() throws Exception {
        run("tap 前往配置", "type url_input http://a.c", "tap save_button");
        assertShows("toast: 请输入正确网址后再保存！");
        run("type url_input http://a.cn", "tap save_button");
        assertShows("toast: 网址前缀：http://a.cn保存成功！");
        run("type url_input http://b.c", "tap save_button", "back", "drawer", "tap 学校网址配置");
        assertShows("url_input \"http://a.cn\"");
    }
}
