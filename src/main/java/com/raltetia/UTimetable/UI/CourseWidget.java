/*
 * Home-screen widget listing today's courses: loadTodayCourses reads today's rows from the course
 * table, keeps those whose week spec covers the current week and slots them by section number, and
 * updateWidget shows five slots and rebinds the header click to SplashActivity. onUpdate first
 * pushes a bare layout carrying that click to every widget, then calls updateWidget for each one.
 * The database is opened through MyApplication's stored context.
 */
package com.raltetia.UTimetable.UI;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.util.CourseTimeParser;
import com.raltetia.UTimetable.util.WeekCalculator;

/**
 * Implementation of App Widget functionality.
 */
public class CourseWidget extends AppWidgetProvider {
    private String[] weekNames = new String[]{"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        String[] courses = loadTodayCourses();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.course_widget);
        // Only slots 0 to 4 are shown, which cover sections 1 to 10; the other five array entries
        // are never displayed.
        views.setTextViewText(R.id.textview_course1,courses[0]);
        views.setTextViewText(R.id.textview_course2,courses[1]);
        views.setTextViewText(R.id.textview_course3,courses[2]);
        views.setTextViewText(R.id.textview_course4,courses[3]);
        views.setTextViewText(R.id.textview_course5,courses[4]);
        // This update replaces the views of onUpdate, so the header's click is set again.
        Intent main=new Intent(context, SplashActivity.class);
        views.setOnClickPendingIntent(R.id.course_widget_head,PendingIntent.getActivity(context,0,main,0));

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent main=new Intent(context, SplashActivity.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(context,0,main,0);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.course_widget);
        views.setOnClickPendingIntent(R.id.course_widget_head,pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        for(int appWidgetId:appWidgetIds){
            //对每一个Widget进行更新
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
    /**
     * Returns ten slot strings, each either the placeholder text or the course name and room
     * joined by a newline; a later row in the cursor overwrites an earlier one in the same slot.
     */
    public static String[] loadTodayCourses() {
        String today=WeekCalculator.getTodayWeekday();
        int i;
        String[] courses=new String[10];
        Cursor cursor = null;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
        //得到数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        for(i=0;i<courses.length;i++){
            // Every slot starts with the no-class placeholder, so an empty result or a failure
            // partway through still yields displayable text.
            courses[i]="这节没有课哦~";
        }
        String[] selectionArgs = {today};
        // Rows are matched only when the xqjmc column equals today's weekday string exactly.
        cursor=db.query("course",null,"xqjmc=?",selectionArgs,null,null,null);
        try {
            cursor.moveToFirst();
            // The count comes from getCount, so an empty result skips the loop even though
            // moveToFirst's result is ignored.
            for (int i1=0;i1<cursor.getCount();i1++){
                String kcmc=cursor.getString(cursor.getColumnIndex("kcmc"));
                String jc=cursor.getString(cursor.getColumnIndex("jc"));//节次
                String cdmc=cursor.getString(cursor.getColumnIndex("cdmc"));
                String zcd=cursor.getString(cursor.getColumnIndex("zcd"));
                cursor.moveToNext();
                //判断出课程的持续周
                int[] weekArray= CourseTimeParser.parseWeeks(zcd);
                //取周数组最大值
                int lastWeek= CourseTimeParser.maxWeek(weekArray);
                //取周数组最小值
                int startWeek= CourseTimeParser.minWeek(weekArray);
                int nowWeek= WeekCalculator.getCurrentWeek();
                // Parity is compared with nowWeek%2: 1 matches odd weeks, 0 matches even weeks,
                // and -1 accepts any week; for example, week 7 gives 1.
                int parity= CourseTimeParser.parseWeekParity(zcd);
                // Specs with both commas and dashes hold several ranges: each comma-separated
                // segment is tested on its own parity and bounds, and any match fills the slot.
                if (zcd.contains(",") && zcd.contains("-")) {
                    String[] otherTime=zcd.split(",");
                    for (int n=0;n<otherTime.length;n++) {
                        int segmentParity= CourseTimeParser.parseWeekParity(otherTime[n]);
                        int[] weekArray2= CourseTimeParser.parseWeeks(otherTime[n]);
                        //取周数组最大值
                        int lastWeek2= CourseTimeParser.maxWeek(weekArray2);
                        //取周数组最小值
                        int startWeek2= CourseTimeParser.minWeek(weekArray2);
                        //一、周数为单周，二、周数为双周，三、时间处于课程起始周和结束周之间
                        if ((segmentParity==nowWeek%2 || segmentParity==-1) && nowWeek<=lastWeek2 && nowWeek>=startWeek2) {
                            // Maps a section to a slot so that sections pair up: 1 and 2 give 0, 3
                            // and 4 give 1, and 9 gives 4+1-1=4.
                            int kcjc= CourseTimeParser.parseSection(jc)/2+CourseTimeParser.parseSection(jc)%2-1;
                            courses[kcjc]=kcmc+"\n"+cdmc;
                        }
                    }
                } else if ((zcd.contains(",")) && (nowWeek<=lastWeek) && (nowWeek>=startWeek)) {
                    if (CourseTimeParser.containsWeek(weekArray, nowWeek)==1) {
                        int kcjc= CourseTimeParser.parseSection(jc)/2+CourseTimeParser.parseSection(jc)%2-1;
                        courses[kcjc]=kcmc+"\n"+cdmc;
                    }
                }
                else if ((parity==nowWeek%2 || parity==-1) && nowWeek<=lastWeek && nowWeek>=startWeek){
                    int kcjc= CourseTimeParser.parseSection(jc)/2+CourseTimeParser.parseSection(jc)%2-1;
                    courses[kcjc]=kcmc+"\n"+cdmc;
                }
            }
        } catch (Exception e){
            // Any parse or cursor failure ends the loop; the slots filled so far are still
            // returned after the finally block.
            e.printStackTrace();
        }
        finally {
            cursor.close();
            if(db.isOpen()){
                db.close();
            }
        }

        return courses;
    }
}
