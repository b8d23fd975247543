/*
 * Home-screen widget showing the current week's timetable as a grid of five section-pair rows by
 * seven weekday columns. updateWidget clears every cell and reads all course rows. For each row
 * whose week spec covers the current week, it writes the name, xm, room and week spec into that
 * row's cell. onUpdate first pushes a bare layout with the textView1 click to all widgets, then
 * fills each one. The database is opened through MyApplication's stored context.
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
import android.widget.Toast;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.util.CourseTimeParser;
import com.raltetia.UTimetable.util.WeekCalculator;

/**
 * Implementation of App Widget functionality.
 */
public class WeekWidget extends AppWidgetProvider {
    private String[] weekNames = new String[]{"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    /**
     * Evaluated once when the provider instance is created; the static updateWidget reads the
     * current week again for itself.
     */
    private int currentWeek = WeekCalculator.getCurrentWeek();
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.week_widget);

        // Rows are section pairs (1-2, 3-4, up to 9-10) and columns are weekdays, so a cell is
        // textViewids[row][weekday-1].
        int[][] textViewids = new int[][]{
                {R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15,
                        R.id.textView16, R.id.textView17, R.id.textView18},
                {R.id.textView19, R.id.textView20, R.id.textView21, R.id.textView22,
                        R.id.textView23, R.id.textView24, R.id.textView25},
                {R.id.textView26, R.id.textView27, R.id.textView28, R.id.textView29,
                        R.id.textView30, R.id.textView31, R.id.textView32},
                {R.id.textView33, R.id.textView34, R.id.textView35, R.id.textView36,
                        R.id.textView37, R.id.textView38, R.id.textView39},
                {R.id.textView40, R.id.textView41, R.id.textView42, R.id.textView43,
                        R.id.textView44, R.id.textView45, R.id.textView46}

        };
        int nowWeek=WeekCalculator.getCurrentWeek();
        // This is fixed to false here, so the branches that would show courses outside the current
        // week write nothing.
        Boolean showAllWeekCourse=false;
        int k,j;

        for (k=0;k<5;k++){
            for (j=0;j<7;j++)//星期：星期一到星期天
            {
                // Clearing first means a cell whose course does not apply this week ends up blank
                // instead of keeping old text.
                views.setTextViewText(textViewids[k][j], null);//将课程表所有课程清空
            }
        }
        Cursor cursor = null;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
        //得到数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //存储位置是否已有课程
        int course[][] = new int[20][20];
        // Unlike CourseWidget, every row is read, and each row's weekday column decides its grid
        // column.
        cursor=db.query("course",null,null,null,null,null,null);
        try{
            // moveToFirst returns false on an empty table, which skips the loop and leaves the
            // grid cleared.
            if (cursor.moveToFirst()){
                for (int i=0;i<cursor.getCount();i++){
                    String xqjmc=cursor.getString(cursor.getColumnIndex("xqjmc"));
                    String jc=cursor.getString(cursor.getColumnIndex("jc"));
                    String kcmc=cursor.getString(cursor.getColumnIndex("kcmc"));
                    String xm=cursor.getString(cursor.getColumnIndex("xm"));
                    String cdmc=cursor.getString(cursor.getColumnIndex("cdmc"));
                    String zcd=cursor.getString(cursor.getColumnIndex("zcd"));
                    // The weekday number selects the column as kcxq-1, so values 1 to 7 map to
                    // columns 0 to 6.
                    int kcxq= CourseTimeParser.parseWeekday(xqjmc);//星期
                    int kcjc1=CourseTimeParser.parseSection(jc);
                    //判断出课程的持续周
                    int[] weekArray= CourseTimeParser.parseWeeks(zcd);
                    int parity= CourseTimeParser.parseWeekParity(zcd);
                    //取周数组最大值
                    int lastWeek= CourseTimeParser.maxWeek(weekArray);
                    //取周数组最小值
                    int startWeek= CourseTimeParser.minWeek(weekArray);
                    // Comma-and-dash specs are split into segments, and each segment's parity and
                    // bounds are tested separately; any matching segment fills the cell.
                    if (zcd.contains(",") && zcd.contains("-"))
                    {
                        String[] otherTime=zcd.split(",");
                        for (int n=0;n<otherTime.length;n++)
                        {
                            int segmentParity= CourseTimeParser.parseWeekParity(otherTime[n]);
                            int[] weekArray2= CourseTimeParser.parseWeeks(otherTime[n]);
                            //取周数组最大值
                            int lastWeek2 = CourseTimeParser.maxWeek(weekArray2);
                            //取周数组最小值
                            int startWeek2 = CourseTimeParser.minWeek(weekArray2);
                            //一、周数为单周，二、周数为双周，三、时间处于课程起始周和结束周之间
                            if ((segmentParity==nowWeek%2 || segmentParity==-1) && nowWeek<=lastWeek2 && nowWeek>=startWeek2) {
                                course[kcxq][kcjc1] = 1;

                                // The row index pairs sections as s/2+s%2-1; for example, weekday
                                // 3 and section 6 give row 3+0-1=2 and column 2.
                                views.setTextViewText(textViewids[kcjc1/2+kcjc1%2-1][kcxq-1], kcmc + "\n" + xm + "\n" + cdmc +"\n"+zcd);
                            } else {
                                if (course[kcxq][kcjc1]!=1 && showAllWeekCourse)
                                {
                                    views.setTextViewText(textViewids[kcjc1/2+kcjc1%2-1][kcxq-1],kcmc+"\n"+xm+"\n"+cdmc+"\n"+zcd);
                                }
                            }
                        }
                    }
                    else if ((zcd.contains(",")) && (nowWeek<=lastWeek) && (nowWeek>=startWeek))
                    {
                        if ( CourseTimeParser.containsWeek(weekArray, nowWeek)==1) {
                            course[kcxq][kcjc1]=1;
                            views.setTextViewText(textViewids[kcjc1/2+kcjc1%2-1][kcxq-1],kcmc+"\n"+xm+"\n"+cdmc +"\n"+zcd);
                        } else {
                            if (course[kcxq][kcjc1]!=1 && showAllWeekCourse)
                            {
                                views.setTextViewText(textViewids[kcjc1/2+kcjc1%2-1][kcxq-1],kcmc+"\n"+xm+"\n"+cdmc+"\n"+zcd);
                            }
                        }
                    }
                    //一、周数为单周，二、周数为双周，三、时间处于课程起始周和结束周之间
                    else if ((parity==nowWeek%2 || parity==-1) && nowWeek<=lastWeek && nowWeek>=startWeek) {
                        // This branch writes the cell without marking course[kcxq][kcjc1], unlike
                        // the two branches above.
                        views.setTextViewText(textViewids[kcjc1/2+kcjc1%2-1][kcxq-1],kcmc+"\n"+xm+"\n"+cdmc+"\n"+zcd);
                    } else {
                        if (course[kcxq][kcjc1]!=1 && showAllWeekCourse)
                        {
                            views.setTextViewText(textViewids[kcjc1/2+kcjc1%2-1][kcxq-1],kcmc+"\n"+xm+"\n"+cdmc+"\n"+zcd);
                        }
                    }
                    // Advanced at the end of each iteration, after all columns of the current row
                    // have been used.
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e){
            // A failure shows an error toast through the stored application context and ends the
            // row loop; cells written so far stay in views.
            Toast.makeText(MyApplication.getAppContext(), "课表解析出错!请联系开发者！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }finally {
            cursor.close();
            if(db.isOpen()){
                db.close();
            }
        }
        // This update replaces the views of onUpdate, so textView1's click is set again.
        Intent main=new Intent(context, SplashActivity.class);
        views.setOnClickPendingIntent(R.id.textView1,PendingIntent.getActivity(context,0,main,0));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent main=new Intent(context, SplashActivity.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(context,0,main,0);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.week_widget);
        views.setOnClickPendingIntent(R.id.textView1,pendingIntent);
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
}
