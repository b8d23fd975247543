/*
 * Exam room query screen. It takes cookies, student number and URL from the intent and relabels
 * the shared sort_layout with exam column titles. It connects a SearchExamHandler and an
 * ExamButtonListener to the query button. loadExams reads every row of the local exam table into
 * ExamEntry objects, shows them in the list through an ExamAdapter and sends message 3 to the
 * handler. The handler has to exist before loadExams runs, because every path through it sends a
 * message.
 */
package com.raltetia.UTimetable.JWXT;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.ExamAdapter;
import com.raltetia.UTimetable.util.ToastUtil;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.ExamEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Fields that are not private, such as the spinners, year and term, and the handler, can be
 * reached from other classes in this package.
 */
public class SearchExam extends BaseActivity //考场查询
{
    String studentNumber;//学号
    Spinner yearSpinner;
    Spinner termSpinner;
    private Button queryButton;
    String year,term;//学年和学期
    int selectedYear,selectedTerm;
    Handler handler;//Handler对象
    Map<String, String> cookies;//cookie表
    String url;//当前Url头
    private ListView listView;//列表框
    private SQLiteDatabase database;//数据库
    private AppDatabaseHelper dbHelper;//数据库帮助
    private TextView queryTitleView;
    private TextView examNameView;
    private TextView examTimeView;
    private TextView examPlaceView;
    private TextView courseNameView;//课程名称
    private String courseName;//课程名称
    private String examName;//考试名称
    private String examTime;//考试时间
    private String examPlace;//考试地点
    @Override
    protected void onCreate(Bundle savedInstanceState)//创建Activity
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // requireNonNull throws if there is no action bar; the toolbar set just above provides
        // one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        cookies = (Map<String, String>) intent.getSerializableExtra("cookies");
        studentNumber = intent.getStringExtra("stuNum");
        url = intent.getStringExtra("url");
        // initViews must run first, because setupHandlerAndListener attaches its listener to the
        // queryButton found there.
        initViews();
        setupHandlerAndListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)//设置ActionBar点击事件
    {
        if(item.getItemId() == android.R.id.home)
        {
            finish();//结束该Activity
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews()
    {
        yearSpinner = findViewById(R.id.spinner_year);
        termSpinner = findViewById(R.id.spinner_term);
        queryButton = findViewById(R.id.bt_restart);
        listView = findViewById(R.id.rv_exams);//考试列表
        queryTitleView = findViewById(R.id.query_title);
        examNameView = findViewById(R.id.tv_exam_name);
        examTimeView = findViewById(R.id.tv_exam_time);
        examPlaceView = findViewById(R.id.tv_exam_place);
        courseNameView = findViewById(R.id.tv_course_name);
        courseNameView.setText("课程名称");
        queryTitleView.setText("考场查询");
        examNameView.setText("考试名称");
        examPlaceView.setText("考试地点");
        examTimeView.setText("考试时间");
        // Width is given in pixels and widens the exam name column header.
        examNameView.setWidth(500);
    }

    final void loadExams()//加载考试安排
    {
        List<ExamEntry> entries = new ArrayList<>();
        dbHelper=new AppDatabaseHelper(MyApplication.getAppContext());
        database=dbHelper.getReadableDatabase();
        Cursor cursor = database.query("exam", null, null, null, null, null, null);
        // With an empty table, message 3 is sent here and again at the end of the method, and the
        // list receives an empty adapter.
        if(cursor.getCount()==0)
        {
            Message msg=new Message();
            msg.what=3;
            handler.sendMessage(msg);
            ToastUtil.show("该时段未安排考场信息！");
            cursor.close();
            database.close();
        }
        else
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    // After moveToFirst the loop runs getCount times and advances with moveToNext,
                    // so each row is read once.
                    for (int i = 0; i < cursor.getCount(); i++)
                    {
                        // Columns cdmc, kcmc, ksmc and kssj map to room, course name, exam name
                        // and exam time; these fields hold the last row's values after the loop.
                        examPlace = cursor.getString(cursor.getColumnIndex("cdmc"));
                        courseName = cursor.getString(cursor.getColumnIndex("kcmc"));
                        examName = cursor.getString(cursor.getColumnIndex("ksmc"));
                        examTime = cursor.getString(cursor.getColumnIndex("kssj"));
                        ExamEntry entry = new ExamEntry();
                        entry.setCourseName(courseName);
                        entry.setExamRoom(examPlace);
                        entry.setExamName(examName);
                        entry.setExamTime(examTime);
                        entries.add(entry);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Message m = new Message();
                m.what = 5;
                handler.sendMessage(m);
            }
            finally
            {
                // Runs whether reading finished or threw.
                if(database.isOpen()) {
                    database.close();
                }
            }
        }
        // Runs after both branches, so the list is always replaced.
        ExamAdapter adapter = new ExamAdapter(entries,SearchExam.this);
        listView.setAdapter(adapter);
        Message msg=new Message();
        msg.what=3;
        handler.sendMessage(msg);
    }

    /**
     * SearchExamHandler receives this activity, which is the reason for the HandlerLeak
     * suppression.
     */
    @SuppressLint("HandlerLeak")
    private void setupHandlerAndListener()//设置Handler和监听器
    {
        handler = new SearchExamHandler(this);
        queryButton.setOnClickListener(new ExamButtonListener(this));
    }
}
