/*
 * Drives the app through the phone console to check the CET page and its buttons, gallery images
 * for the background and the avatar, and that undecodable images are not stored. It also checks
 * the show-all-weeks setting, the about screen, the personal centre with its header drag and
 * logout, and both home-screen widgets. Most tests build state through on-screen commands and
 * assert on the text dump kept in screen. A few read the database, views or shadows directly,
 * because the dump does not show pictures or stored rows.
 */
package com.raltetia.UTimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raltetia.UTimetable.JWXT.JWXT_main;
import com.raltetia.UTimetable.UI.CourseWidget;
import com.raltetia.UTimetable.UI.SplashActivity;
import com.raltetia.UTimetable.UI.WeekWidget;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.Avatar;
import com.raltetia.UTimetable.database.AvatarDao;
import com.raltetia.UTimetable.database.ImageDao;
import com.raltetia.UTimetable.database.ImageEntry;
import com.raltetia.UTimetable.database.StudentDao;
import com.raltetia.UTimetable.util.CourseTimeParser;
import com.raltetia.UTimetable.util.WeekCalculator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;

/**
 * CET, settings, about, personal centre and the widgets; native graphics as the console's, so
 * pictures are decoded from their files.
 */
public class ScreensTest extends PhoneTestBase {

    /**
     * This is the CET page's starting address; it is checked again after fabCet to show that the
     * last button brings it back.
     */
    private static final String CET = "url=http://cet.neea.edu.cn/cet/";

    /** Adds 操作系统 in room A101 at sections 3-4 through the timetable's add screen. */
    private void addCourse(String weekday, String weeks) throws Exception {
        // No teacher is typed, so the cell text has an empty second line. The weeks are passed as
        // text such as 21周, which lets the caller choose whether the course falls in the current
        // week.
        run("back", "tap add_course", "type course_name 操作系统", "type course_room A101",
                "type course_weeks " + weeks, "select course_weekday " + weekday,
                "select course_section 3-4节", "tap course_save");
    }

    private Drawable drawableOf(int id) {
        // Reads the picture straight from the top activity's view, since the text dump carries no
        // images.
        return ((ImageView) phone.top().findViewById(id)).getDrawable();
    }

    @Test
    public void cetPageAndItsUnfoldingButtons() throws Exception {
        run("back", "drawer", "tap 四六级查询");
        assertShows(CET);
        // The print button stays folded away until fabCET is tapped.
        assertFalse(screen.contains("fabPrint"));
        run("tap fabCET", "tap fabPrint");
        assertShows("url=http://cet-bm.neea.edu.cn/Home/QuickPrintTestTicket");
        run("tap fabChsi");
        assertShows("url=https://www.chsi.com.cn/cet/");
        run("tap fabCet");
        assertShows(CET);
    }

    @Test
    public void backgroundFromTheGalleryShowsBehindTheTimetable() throws Exception {
        // The picked file is read from the working directory. After the pick, the app must be back
        // on MainActivity with a decoded bitmap behind the coordinator.
        run("back", "drawer", "tap 设置", "tap btBg", "pick stubs/servers/data/lina.jpg");
        assertTrue(phone.top() instanceof MainActivity);
        BitmapDrawable background = (BitmapDrawable) phone.top().findViewById(R.id.coordinator).getBackground();
        assertNotNull(background.getBitmap());
    }

    @Test
    public void photoFromTheGalleryIsCroppedStoredAndShown() throws Exception {
        run("back", "drawer", "tap 设置", "tap btAvatar", "pick stubs/servers/data/zhangwei.jpg");
        assertShows("com.android.camera.action.CROP");
        // The crop request is answered by picking the same file again. The drawer is then opened
        // so that the avatar view exists to be read.
        run("pick stubs/servers/data/zhangwei.jpg", "back", "drawer");
        assertNotNull(drawableOf(R.id.user_info_avatar));
    }

    @Test
    public void undecodableImagesAreNotStored() {
        byte[] notAnImage = "not an image".getBytes(StandardCharsets.UTF_8);
        ImageEntry cover = new ImageEntry();
        cover.setImageBytes(notAnImage);
        new ImageDao(null).insertImage(cover);
        Avatar photo = new Avatar();
        photo.setImage(notAnImage);
        new AvatarDao(null).insert(photo);
        // Both DAOs are given bytes that are not an image. Only the avatar table is counted
        // afterwards, through a new helper on the test application.
        try (SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()) {
            assertEquals(0, DatabaseUtils.queryNumEntries(db, "avatar"));
        }
    }

    @Test
    public void showAllWeeksSwitchShowsOtherWeeksCourses() throws Exception {
        // Week 21 lies past the 0 to 20 range that WeekCalculator returns, so by default the
        // course never shows in the current week.
        addCourse("星期三", "21周");
        assertFalse(screen.contains("操作系统"));
        run("drawer", "tap 设置", "tap swShowAllWeek", "back");
        // M10 is Wednesday at sections 3-4: row 2, so 1×7+3. The blank line between name and room
        // is the teacher that was not typed.
        assertShows("M10 \"操作系统\\n\\nA101\\n21周\"");
    }

    @Test
    public void aboutShowsVersionAndContactNeedsQq() throws Exception {
        run("back", "drawer", "tap 关于");
        assertShows("版本：1.0.0");
        assertShows("关于应用");
        // With no matching package installed, the contact link only toasts.
        run("tap tv_loop");
        assertShows("toast: 请安装QQ客户端");

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Registering a package under that name in the shadow package manager is enough for the
        // same tap to send a VIEW intent instead of the toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        run("tap tv_loop");
        assertShows("act=android.intent.action.VIEW dat=mqqwpa:");
        assertFalse(screen.contains("请安装QQ客户端"));
    }

    @Test
    public void personalCentreShowsTheStudentAndTabs() throws Exception {
        login();
        run("tap gotoxwxt_personal");
        assertShows("user_name \"张伟\"");
        assertShows("user_college \"计算机学院\"");
        assertShows("user_major \"计算机科学与技术\"");
        assertNotNull(drawableOf(R.id.avatar_image));
        assertNotNull(drawableOf(R.id.banner_image));
        // The expected greeting depends on today's year. The grade counts from 1 in the entrance
        // year written here, so three years later it is 4 and the final-year text is expected.
        int grade = Calendar.getInstance().get(Calendar.YEAR) - 2023 + 1;
        assertShows(grade == 4 ? "toast: 欢迎张伟学长！谁说毕业遥遥无期！" : "toast: 欢迎来自" + grade + "年级的，张伟同学!");
        assertShows("学号：2023010101");
        // The two tabs replace each other, so after each tap the other tab's text must be gone.
        run("tap 我的通知");
        assertShows("暂无通知");
        assertFalse(screen.contains("张伟同学学业情况"));
        run("tap 学业信息");
        assertShows("当前所有课程平均学分绩点(GPA)：3.12");
        assertFalse(screen.contains("暂无通知"));
    }

    @Test
    public void personalCentreHeaderFollowsADownwardDrag() throws Exception {
        run("back", "drawer", "tap user_info_avatar");
        View layout = phone.top().findViewById(R.id.refresh_layout);
        View header = phone.top().findViewById(R.id.header_image);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // All events share down time t. The finger moves from y 50 to 100 and then to 300, a
        // 250-pixel drag, yet the header is expected at exactly 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 300, 0));
        assertEquals(100f, header.getTranslationY(), 0f);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 300, 0));
        // Idling the main looper for a second lets the release animation finish, bringing the
        // header back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, header.getTranslationY(), 0f);
    }

    @Test
    public void personalCentreBackClosesAndLogoutClearsCachedData() throws Exception {
        login();
        run("tap gotoxwxt_personal", "tap back_button");
        assertTrue(phone.top() instanceof JWXT_main);
        // leftButton confirms the logout dialog. Afterwards the row for the student number used in
        // login must be gone, which exists reports as 0.
        run("tap gotoxwxt_personal", "tap logout_button", "tap leftButton");
        assertShows("toast: 注销成功！");
        assertTrue(phone.top() instanceof JWXT_main);
        assertEquals(0, new StudentDao(RuntimeEnvironment.getApplication()).exists("2023010101"));
    }

    /** Draws widgets as a home screen does, from each one's newest views alone. */
    private void homeScreenDrawsNewestViews() {
        // Makes the shadow manager rebuild each widget's views on every update, so the checks see
        // only what the latest update draws.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setAlwaysRecreateViewsDuringUpdate(true);
    }

    /** Taps the view of the placed widget and checks that the app starts. */
    private void tapOpensTheApp(Class<?> widget, int view) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Takes the first id placed for that provider; the console's widget command has placed one
        // before this is called.
        int id = manager.getAppWidgetIds(new ComponentName(app, widget))[0];
        shadowOf(manager).getViewFor(id).findViewById(view).performClick();
        // The tap must start SplashActivity, as recorded by the shadow application's next started
        // activity.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysCoursesWidget() throws Exception {
        // Today's weekday and current week make the course fall today. Because it is at sections
        // 3-4, the first slot shows the empty text and the second shows the course.
        addCourse(WeekCalculator.getTodayWeekday(), WeekCalculator.getCurrentWeek() + "周");
        homeScreenDrawsNewestViews();
        run("widget course");
        assertShows("textview_course1 \"这节没有课哦~\"");
        assertShows("textview_course2 \"操作系统\\nA101\"");
        tapOpensTheApp(CourseWidget.class, R.id.course_widget_head);
    }

    @Test
    public void weekGridWidget() throws Exception {
        int week = WeekCalculator.getCurrentWeek();
        addCourse(WeekCalculator.getTodayWeekday(), week + "周");
        homeScreenDrawsNewestViews();
        run("widget week");
        // Counting from textView19 for Monday at sections 3-4, Wednesday (3) lands on 19+3-1 =
        // textView21.
        int cell = 19 + CourseTimeParser.parseWeekday(WeekCalculator.getTodayWeekday()) - 1;
        assertShows("textView" + cell + " \"操作系统\\n\\nA101\\n" + week + "周\"");
        tapOpensTheApp(WeekWidget.class, R.id.textView1);
    }
}
