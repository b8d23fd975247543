/*
 * Grade query screen built on the same sort_layout as the exam screen. It takes cookies, student
 * number and URL from the intent and connects SearchInformactionHandler and InfoButtonListener to
 * the query button. loadGrades turns every row of the local grade table into GradeEntry objects
 * for a GradeAdapter. While reading, it also shows toasts based on the average grade point and on
 * whether any course scored zero. Leaving through the Up arrow clears stored grades through
 * GradeDao before the screen finishes.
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

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.CourseTimeParser;
import com.raltetia.UTimetable.util.GradeAdapter;
import com.raltetia.UTimetable.util.ToastUtil;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.GradeDao;
import com.raltetia.UTimetable.database.GradeEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchInformaction extends BaseActivity
{
    String studentNumber;
    Spinner yearSpinner;
    Spinner termSpinner;
    private Button queryButton;
    String year,term;
    int selectedYear,selectedTerm;
    Handler handler;
    Map<String, String> cookies;
    String url;
    private ListView listView;
    private SQLiteDatabase database;
    private AppDatabaseHelper dbHelper;
    private String courseName;
    private String credit;
    private String gpaPoint;
    private String score;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        cookies = (Map<String, String>) intent.getSerializableExtra("cookies");
        studentNumber = intent.getStringExtra("stuNum");
        url = intent.getStringExtra("url");
        // initViews must run first, because setupHandlerAndListener uses the queryButton found
        // there.
        initViews();
        setupHandlerAndListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            // Grades are cleared before finish, so this exit does not leave them in the grade
            // table for the next visit.
            GradeDao gradeDao= new GradeDao(MyApplication.getAppContext());
            gradeDao.clearGrades();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews()
    {
        yearSpinner = findViewById(R.id.spinner_year);
        termSpinner = findViewById(R.id.spinner_term);
        queryButton = findViewById(R.id.bt_restart);
        listView = findViewById(R.id.rv_exams);
    }

    final void loadGrades()
    {
        List<GradeEntry> entries = new ArrayList<>();
        dbHelper=new AppDatabaseHelper(MyApplication.getAppContext());
        database=dbHelper.getReadableDatabase();
        Cursor cursor = database.query("grade", null, null, null, null, null, null);
        // With no rows, a toast says that grades have not been published yet.
        if(cursor.getCount()==0)
        {
            Message msg=new Message();
            msg.what=3;
            handler.sendMessage(msg);
            ToastUtil.show("目前还未公布考试成绩哦！");
            cursor.close();
            database.close();
        }
        else
        {
            try
            {
                // gradePointSum sums the first number parsed from each row's jd value.
                // zeroPointCount counts the rows where that number is 0.
                int gradePointSum = 0;
                int zeroPointCount = 0;
                if (cursor.moveToFirst())
                {
                    for (int i = 0; i < cursor.getCount(); i++)
                    {
                        // Columns cname, xf, grade and jd map to course name, credit, score and
                        // grade point.
                        courseName = cursor.getString(cursor.getColumnIndex("cname"));
                        credit = cursor.getString(cursor.getColumnIndex("xf"));
                        score = cursor.getString(cursor.getColumnIndex("grade"));
                        gpaPoint = cursor.getString(cursor.getColumnIndex("jd"));

                        GradeEntry entry = new GradeEntry();
                        entry.setCourseName(courseName);
                        entry.setGrade(score);
                        entry.setCredit(credit);
                        entry.setGradePoint(gpaPoint);
                        entries.add(entry);
                        // Moving the cursor here is harmless, because gpaPoint was already copied
                        // from the current row.
                        cursor.moveToNext();

                        int[] points=CourseTimeParser.parseNumbers(gpaPoint);
                        gradePointSum += points[0];
                        if (points[0]==0)
                            zeroPointCount+=1;
                    }
                    // Both operands are ints, so the average is truncated: a sum of 8 over 2 rows
                    // gives 4 and the top toast, while 11 over 3 rows gives 3 and the second
                    // toast. Averages below 3 show neither.
                    if (gradePointSum/cursor.getCount()>=4)
                    {
                        ToastUtil.show("原来你就是学霸！");
                    }
                    else if (gradePointSum/cursor.getCount()>=3)
                    {
                        ToastUtil.show("这个学期你的表现挺不错！该加鸡腿啦！");
                    }
                    // Independent of the average toast: a single course with zero points adds the
                    // keep-going toast.
                    if (zeroPointCount>0)
                        ToastUtil.show("一起加油吧！");
                }
                cursor.close();

            }
            catch (Exception e)
            {
                // Message 5 is sent to the handler, and entries read before the exception are
                // still shown below.
                e.printStackTrace();
                Message m = new Message();
                m.what = 5;
                handler.sendMessage(m);
            }
            finally
            {
                if (database.isOpen())
                {
                    database.close();
                }
            }
        }
        // Reached after both branches, so the list always receives the entries collected so far.
        GradeAdapter adapter = new GradeAdapter(entries,SearchInformaction.this);
        listView.setAdapter(adapter);
        Message msg=new Message();
        msg.what=3;
        handler.sendMessage(msg);
    }

    /**
     * SearchInformactionHandler receives this activity, which is the reason for the HandlerLeak
     * suppression.
     */
    @SuppressLint("HandlerLeak")
    private void setupHandlerAndListener()
    {
        handler = new SearchInformactionHandler(this);
        queryButton.setOnClickListener(new InfoButtonListener(this));
    }
}
