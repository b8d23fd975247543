/*
 * Drives the academic-system screens end to end with PhoneTestBase's scripted taps against the
 * test server phone.zf, then checks the screen dump, toasts and database rows. Most tests start
 * from login(); the first exercises the login form itself, and the last builds its own minimal
 * HTTP server. The helpers read the course table directly, so a test can tell whether a reload
 * replaced rows or kept them.
 */
package com.raltetia.UTimetable.JWXT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.raltetia.UTimetable.PhoneTestBase;
import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.CourseEntry;
import com.raltetia.UTimetable.database.StudentDao;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The academic system against the stand-in of stubs/servers/zf, and its error paths. */
public class AcademicSystemTest extends PhoneTestBase {

    /**
     * The reverse of assertShows: it searches the screen dump from the last run and prints the
     * whole dump on failure.
     */
    private void assertHides(String text) {
        assertFalse("did not expect " + text + " in:\n" + screen, screen.contains(text));
    }

    /**
     * Counts rows of the course table straight from SQLite, bypassing CourseDao;
     * try-with-resources closes the database.
     */
    private long courseRows() {
        try (SQLiteDatabase db = new AppDatabaseHelper(MyApplication.getAppContext()).getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, "course");
        }
    }

    /**
     * An empty number, an empty password and a wrong password each give their toast and leave the
     * login screen open. A good login then reaches JWXT_main, and reopening login shows the saved
     * number, password and both boxes ticked.
     */
    @Test
    public void loginChecksFieldsAndKeepsTheBoxes() throws Exception {
        run("drawer", "tap 登录教务系统");
        assertShows("登录说明");
        run("tap 网址配置");
        assertShows("== Features.input_url");
        // Once an address is saved, the 登录说明 notice no longer appears on the next visit.
        run("type url_input " + phone.zf.baseUrl(), "tap save_button", "back", "drawer", "tap 登录教务系统");
        assertHides("登录说明");
        run("tap buttonLogin");
        assertShows("toast: 请输入学号！");
        run("type editTextUserName 2023010101", "tap buttonLogin");
        assertShows("toast: 请输入密码！");
        run("type editTextPassword wrong", "tap buttonLogin");
        assertShows("toast: 用户名或密码错误!");
        assertShows("== JWXT.login_JWXT");
        // Only 自动登录 is tapped here, yet both boxes are expected on when the screen is reopened.
        run("tap checkBoxLogin", "type editTextPassword zw123456", "tap buttonLogin");
        assertShows("== JWXT.JWXT_main");
        assertShows("toast: 教务系统登录成功!");
        run("back", "drawer", "tap 登录教务系统");
        assertShows("editTextUserName \"2023010101\"");
        assertShows("editTextPassword \"zw123456\"");
        assertShows("\"记住密码\" [on]");
        assertShows("\"自动登录\" [on]");
        // without 记住密码 nothing is kept
        run("tap checkBoxPassword", "tap checkBoxLogin", "tap buttonLogin", "back", "drawer", "tap 登录教务系统");
        // An empty field shows in the dump as its name followed by "(" with no quoted value.
        assertShows("editTextUserName (");
        assertShows("\"自动登录\" [off]");
    }

    /**
     * One login must fill the profile header, the GPA and course counts, the success toast, the
     * photo and the stored student row.
     */
    @Test
    public void firstLoginLoadsInfoPhotoAndSummary() throws Exception {
        login();
        assertShows("== JWXT.JWXT_main");
        assertShows("face_success_tv \"张伟\\n计算机学院\\n计算机科学与技术\"");
        assertShows("tv_gpa \"GPA\\n3.12\"");
        assertShows("tv_total_courses \"总课程\\n7\"");
        assertShows("tv_passed_count \"通过\\n6\"");
        assertShows("tv_failed_count \"未过\\n1\"");
        assertShows("toast: 数据加载成功!");
        Drawable photo = ((ImageView) phone.top().findViewById(R.id.face_sucess_iv)).getDrawable();
        assertEquals(60, photo.getIntrinsicWidth());
        assertEquals(1, new StudentDao(MyApplication.getAppContext()).exists("2023010101"));
    }

    /**
     * The first tap finds no timetable and the second finds one. The second load replaces rows
     * rather than adding them, so the count stays the same.
     */
    @Test
    public void loadsTheTimetableAndReloadsAfterConfirming() throws Exception {
        login();
        run("tap gotoxwxt_course");
        assertShows("检测到您还没有加载个人课表");
        run("tap 加载");
        assertShows("toast: 加载成功！课程将显示在主页面~");
        long rows = courseRows();
        assertTrue(rows > 0);
        run("tap gotoxwxt_course");
        assertShows("检测到您已配置个人课表");
        run("tap 加载");
        assertShows("toast: 加载成功！课程将显示在主页面~");
        assertEquals(rows, courseRows());
        run("back");
        assertShows("== MainActivity");
        // the stand-in serves the term of today; its courses of 1-16周 show in week 1
        Matcher week = Pattern.compile("week \"第(\\d+)周\"").matcher(screen);
        // With no week number shown (week 0), one forward tap is made; otherwise the test steps
        // back from the shown week down to week 1.
        if (!week.find()) run("tap next_week_btn");
        else for (int w = Integer.parseInt(week.group(1)); w > 1; w--) run("tap prev_week_btn");
        assertShows("week \"第1周\"");
        assertShows("1-16周\" (AppCompatButton)");
    }

    /**
     * Grades follow the chosen year and term, each query replaces the list, and the toast follows
     * the grades shown: term 1 has a 55 and gives the encouragement, term 2 the praise.
     */
    @Test
    public void gradesOfTheChosenTermWithTheAverageToasts() throws Exception {
        login();
        run("tap gotoxwxt_cet", "select spinner_year 2025-2026", "select spinner_term 1", "tap bt_restart");
        assertShows("grade_course \"高等数学A(上)\"");
        assertShows("grade_score \"55\"");
        assertHides("高等数学A(下)");
        assertShows("toast: 一起加油吧！");
        assertHides("该加鸡腿啦");
        run("select spinner_term 2", "tap bt_restart");
        assertShows("grade_course \"高等数学A(下)\"");
        assertHides("高等数学A(上)");
        assertShows("toast: 这个学期你的表现挺不错！该加鸡腿啦！");
        assertHides("一起加油吧");
        // A year without grades gives the not-published toast and an empty list.
        run("select spinner_year 2026-2027", "select spinner_term 1", "tap bt_restart");
        assertShows("toast: 目前还未公布考试成绩哦！");
        assertHides("grade_course");
    }

    /**
     * Only the exams of the chosen year and term are listed; a year with none gives its toast and
     * an empty list.
     */
    @Test
    public void examsOfTheChosenTerm() throws Exception {
        login();
        run("tap gotoxwxt_exam", "select spinner_year 2025-2026", "select spinner_term 2", "tap bt_restart");
        assertShows("exam_course \"数据结构\"");
        assertShows("exam_time \"2026-06-24(14:00-16:00)\"");
        assertShows("exam_place \"教学楼A305\"");
        assertHides("高等数学A(上)");
        assertHides("操作系统");
        // Only the year changes here, so term 2 stays selected.
        run("select spinner_year 2024-2025", "tap bt_restart");
        assertShows("toast: 该时段未安排考场信息！");
        assertHides("exam_course");
    }

    /**
     * Checks run in this order: new equals old, the two new fields differ, the old field is empty.
     * Only then does the strength dialog appear, and confirming it returns to MainActivity.
     */
    @Test
    public void changePasswordChecksThenChangesIt() throws Exception {
        login();
        run("tap reset", "type et_qmd_confidence zw123456", "type et_qmd_message zw123456",
                "type et_qmd_confirm zw123456", "tap bt_qmd_commit_transpond");
        assertShows("toast: 新密码不能和原密码相同！");
        run("type et_qmd_message Abc12345!x", "type et_qmd_confirm Abc12345!y", "tap bt_qmd_commit_transpond");
        assertShows("toast: 新密码必须一致！");
        // type with no text clears et_qmd_confidence.
        run("type et_qmd_confidence", "type et_qmd_confirm Abc12345!x", "tap bt_qmd_commit_transpond");
        assertShows("toast: 请输入密码！");
        run("type et_qmd_confidence zw123456", "tap bt_qmd_commit_transpond");
        assertShows("新密码强度：强");
        run("tap 确定");
        assertShows("== MainActivity");
        assertShows("toast: 修改成功！请重新登录!");
        run("drawer", "tap 登录教务系统");
        // After the change no password is kept, the old one fails, and only the new one logs in.
        assertShows("editTextPassword (");
        run("type editTextUserName 2023010101", "type editTextPassword zw123456", "tap buttonLogin");
        assertShows("toast: 用户名或密码错误!");
        run("type editTextPassword Abc12345!x", "tap buttonLogin");
        assertShows("== JWXT.JWXT_main");
    }

    /**
     * The live session's cookies fetch the profile before logout and only a login page, with one
     * csrftoken input, afterwards; this shows the logout request reached the server before the
     * cache was cleared.
     */
    @Test
    public void logoutEndsTheSessionAndClearsTheCache() throws Exception {
        login();
        Map<String, String> cookies = ((JWXT_main) phone.top()).cookies;
        String info = phone.zf.baseUrl() + "/xsxxxggl/xsgrxxwh_cxXsgrxx.html";
        assertTrue(Jsoup.connect(info).cookies(cookies).ignoreContentType(true).post().text().contains("2023010101"));
        run("tap floating");
        assertShows("注销后部分数据将会被清空");
        run("tap leftButton");
        assertShows("== MainActivity");
        assertShows("toast: 注销成功！");
        assertTrue(Jsoup.connect(info).cookies(cookies).ignoreContentType(true).post().select("#csrftoken").size() == 1);
        assertEquals(0, new StudentDao(MyApplication.getAppContext()).exists("2023010101"));
        run("drawer");
        assertHides("张伟");
    }

    @Test
    public void personalCentreFromTheAcademicHome() throws Exception {
        login();
        // Both the menu entry and the photo open the personal centre, and back returns to
        // JWXT_main each time.
        for (String entry : new String[] {"gotoxwxt_personal", "face_sucess_iv"}) {
            run("tap " + entry);
            assertShows("== personal_center");
            assertShows("user_name \"张伟\"");
            assertShows("学号：2023010101");
            run("tap 学业信息");
            assertShows("当前所有课程平均学分绩点(GPA)：3.12");
            run("back");
            assertShows("== JWXT.JWXT_main");
        }
    }

    /**
     * With phone.zf stopped, the grade, exam and timetable queries each show their network toast.
     */
    @Test
    public void serverDownGivesTheNetworkToasts() throws Exception {
        login();
        phone.zf.stop();
        run("tap gotoxwxt_cet", "tap bt_restart");
        assertShows("toast: 请检查网络！重新查询！");
        run("back", "tap gotoxwxt_exam", "tap bt_restart");
        assertShows("toast: 请检查网络！重新查询！");
        run("back", "tap gotoxwxt_course", "tap 加载");
        assertShows("toast: 加载出错！请检查网络！");
        // a failed reload and a failed login keep the stored courses and student
        CourseEntry course = new CourseEntry();
        course.setWeekdayName("星期一");
        course.setSections("1-2节");
        course.setCourseName("高等数学");
        course.setWeeks("1-16周");
        // One course is inserted directly so that the next failed reload and the failed login can
        // be shown to leave it in place.
        new CourseDao(MyApplication.getAppContext()).insertCourses(course);
        run("tap gotoxwxt_course");
        assertShows("检测到您已配置个人课表");
        run("tap 加载");
        assertShows("toast: 加载出错！请检查网络！");
        assertEquals(1, courseRows());
        run("back", "drawer", "tap 登录教务系统", "tap buttonLogin");
        assertShows("toast: 当前网络无法登录！如有内网限制请先连接校园网后再登录！");
        assertShows("== JWXT.login_JWXT");
        assertEquals(1, courseRows());
        assertEquals(1, new StudentDao(MyApplication.getAppContext()).exists("2023010101"));
    }

    /**
     * When the public-key request fails, login must stop before any form containing the password
     * is posted.
     */
    @Test
    public void noKeyNoPasswordSent() throws Exception {
        // a school server whose login page answers and whose key request fails
        StringBuilder posted = new StringBuilder();
        // Port 0 lets the system pick a free port, which is read back for the address typed below.
        HttpServer school = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        school.createContext("/jwglxt/", ex -> {
            // Every request body under /jwglxt/ is appended, so the test can search it for the
            // password afterwards.
            posted.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] page = "<input id=\"csrftoken\" value=\"t\">".getBytes(StandardCharsets.UTF_8);
            // Only the key request gets status 500; every other page answers 200 with a csrftoken
            // input.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("login_getPublicKey.html") ? 500 : 200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        school.start();
        try {
            run("tap 前往配置", "type url_input http://127.0.0.1:" + school.getAddress().getPort() + "/jwglxt",
                    "tap save_button", "back", "drawer", "tap 登录教务系统", "type editTextUserName 2023010101",
                    "type editTextPassword zw123456", "tap buttonLogin");
        } finally {
            // Stops at once, after all taps have run, even if one of them throws.
            school.stop(0);
        }
        assertShows("toast: 当前网络无法登录！如有内网限制请先连接校园网后再登录！");
        assertShows("== JWXT.login_JWXT");
        assertFalse(posted.toString().contains("zw123456"));
    }
}
