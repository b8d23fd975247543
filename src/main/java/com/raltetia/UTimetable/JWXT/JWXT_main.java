/*
 * Main screen after logging in to the academic system. onCreate reads the session cookies, student
 * number and base URL from the launching intent, and onClick passes them on to the grade and exam
 * query screens. initViews creates the MainHandler before startDataSync sends it a message.
 * startDataSync either starts two fetch threads that share one counter, or only sends a message
 * when the student is already stored. showGpa and showStudentInfo each open their own readable
 * database, copy the first row of their tables into the views, and close it again.
 */
package com.raltetia.UTimetable.JWXT;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.CustomDialog;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.CourseTimeParser;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.StudentDao;
import com.raltetia.UTimetable.personal_center;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * The intent extras read in onCreate are the only source of cookies, studentNumber and url; fields
 * that are not private can be reached by other classes in this package.
 */
public class JWXT_main extends BaseActivity//教务系统主界面
{
    private TextView nameView;
    private TextView gpaView;
    private TextView totalCoursesView;
    private TextView passedView;
    private TextView failedView;
    private ImageView avatarView;
    private ImageView logoutButton;
    /**
     * Base URL from the launching intent, passed unchanged to the grade and exam screens under the
     * key url.
     */
    String url;
    private String name;
    private String college;
    private String major;
    String newPassword;
    String oldPassword;
    String studentNumber;//学号
    /**
     * Session cookies from the launching intent, put back into outgoing intents as a Serializable
     * extra under the key cookies.
     */
    Map<String, String> cookies= null;//cookie表
    /**
     * Reassigned on every showGpa or showStudentInfo call and closed at the end of that call.
     */
    SQLiteDatabase database;//数据库
    private AppDatabaseHelper dbHelper;//数据库助手
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Reused by each navigation branch of onClick, so it only holds the most recent intent.
     */
    Intent intent;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)//处理Activity的返回结果
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with RESULT_OK passes success on to this screen's own caller and
        // closes it; any other result is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);//设置该Activity的结束状态为成功
            finish();//让该Activity结束
        }
    }

    public void onClick(View v)//点击事件处理
    {
        // Ids not listed below fall through with no action.
        switch (v.getId())
        {
            // The grade screen and the exam screen read the same three extra keys: cookies, stuNum
            // and url.
            case R.id.gotoxwxt_cet://跳转查询成绩
            {
                intent = new Intent(JWXT_main.this, SearchInformaction.class);
                intent.putExtra("cookies", (Serializable) cookies);
                intent.putExtra("stuNum",studentNumber);
                intent.putExtra("url",url);
                startActivity(intent);
            }break;

            case R.id.gotoxwxt_exam://跳转查询考场
            {
                intent = new Intent(JWXT_main.this, SearchExam.class);
                intent.putExtra("cookies", (Serializable) cookies);
                intent.putExtra("stuNum",studentNumber);
                intent.putExtra("url",url);
                startActivity(intent);
            }break;

            case R.id.gotoxwxt_course://跳转获取/更新课表
            {
                CourseDao courseDao = new CourseDao(MyApplication.getAppContext());
                // hasCourses returning 0 selects the first-load dialog; any other value selects
                // the warning that reloading deletes custom courses.
                if (courseDao.hasCourses()==0)
                {
                    messageDialog = new CustomDialog(JWXT_main.this);
                    messageDialog.build();
                    messageDialog.reset();
                    messageDialog.setTitle("我的课表");
                    messageDialog.setMessage("检测到您还没有加载个人课表，是否决定加载？");
                    // Loading goes through LoadTimetableClickListener, while cancel is given a
                    // null listener.
                    messageDialog.setSecondButton("加载", R.color.blue, new LoadTimetableClickListener(JWXT_main.this));
                    messageDialog.setFirstButton("取消", R.color.blue, null);
                    messageDialog.show();
                }
                else
                {
                    messageDialog = new CustomDialog(JWXT_main.this);
                    messageDialog.build();
                    messageDialog.reset();
                    messageDialog.setTitle("我的课表");
                    messageDialog.setMessage("检测到您已配置个人课表！\n再次加载将会删除您自定义的课程内容！是否决定重新加载？");
                    // Same dialog as above, but the confirm button uses the reload listener
                    // instead.
                    messageDialog.setSecondButton("加载", R.color.blue, new ReloadTimetableClickListener(JWXT_main.this));
                    messageDialog.setFirstButton("取消",R.color.blue,null);
                    messageDialog.show();
                }

            }break;

            case R.id.gotoxwxt_personal:
            {
                intent=new Intent(this, personal_center.class);
                startActivity(intent);
            }break;

            case R.id.reset://弹出输入对话框
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.change_password_dialog, null);
                builder.setView(dialogView);
                // The three inputs are handed to ChangePasswordFormListener in the order old, new,
                // confirm.
                EditText oldPasswordInput = dialogView.findViewById(R.id.et_qmd_confidence);
                EditText newPasswordInput = dialogView.findViewById(R.id.et_qmd_message);
                EditText confirmPasswordInput = dialogView.findViewById(R.id.et_qmd_confirm);
                Button commit = dialogView.findViewById(R.id.bt_qmd_commit_transpond);
                Button cancel = dialogView.findViewById(R.id.bt_qmd_cancel_transpond);
                // The shown dialog is kept in the dialog field, and the commit and cancel
                // listeners receive this activity rather than the dialog itself.
                dialog = builder.show();
                commit.setOnClickListener(new ChangePasswordFormListener(this, oldPasswordInput, newPasswordInput, confirmPasswordInput));
                cancel.setOnClickListener(new DismissDialogListener(this));
            }break;
        }
    }

    /**
     * Extras must be read before startDataSync, which looks up studentNumber, and initViews must
     * run before it because initViews creates the handler it sends to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) //启动Activity时会调用onCreate()方法
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xwxt_main);//加载布局
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // requireNonNull throws if there is no action bar; setSupportActionBar on the line above
        // supplies one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Intent intentGet = getIntent();
        // Unchecked cast: the extra is assumed to be the cookie map put in by the caller.
        cookies = (Map<String, String>) intentGet.getSerializableExtra("cookies");
        studentNumber = intentGet.getStringExtra("stuNum");
        url = intentGet.getStringExtra("url");//保存信息
        initViews();
        startDataSync();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's Up arrow only closes this screen.
        if(item.getItemId() == android.R.id.home)//设置图标被按时
        {
            finish();//结束该Activity
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null until initViews runs, so no message can be sent before that.
     */
    Handler handler;//主线程的Handler

    /**
     * MainHandler receives this activity, which is the reason for the HandlerLeak suppression.
     */
    @SuppressLint("HandlerLeak")
    private void initViews()//初始化组件
    {
        avatarView = findViewById(R.id.face_sucess_iv);
        nameView = findViewById(R.id.face_success_tv);

        gpaView = findViewById(R.id.tv_gpa);
        totalCoursesView = findViewById(R.id.tv_total_courses);
        passedView = findViewById(R.id.tv_passed_count);
        failedView = findViewById(R.id.tv_failed_count);

        logoutButton=findViewById(R.id.floating);//设置一个图形按钮
        logoutButton.setOnClickListener(new LogoutDialogListener(this));
        avatarView.setOnClickListener(new PersonalCenterListener(this));
        handler = new MainHandler(this);
    }

    @SuppressLint("SetTextI18n")
    final void showGpa() //显示GPA信息
    {
        dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("academic", null, null, null, null, null, null);
        try
        {
            String jd;
            String xf;
            if (cursor.moveToFirst())
            {
                jd = cursor.getString(cursor.getColumnIndex("b"));
                xf = cursor.getString(cursor.getColumnIndex("c"));
                String gpa = CourseTimeParser.formatGpa(jd);
                // Needs at least three numbers; fewer throw inside the try, so the GPA text is
                // already set but the later counts keep their old text.
                int[] counts=CourseTimeParser.parseNumbers(xf);
                gpaView.setText("GPA\n" + gpa);
                totalCoursesView.setText("总课程\n"+counts[0]);
                passedView.setText("通过\n"+counts[1]);
                failedView.setText("未过\n"+counts[2]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            cursor.close();
            if (database.isOpen())
            {
                database.close();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    final void showStudentInfo()//显示学生个人信息
    {
        dbHelper=new AppDatabaseHelper(MyApplication.getAppContext());
        database=dbHelper.getReadableDatabase();
        Cursor studentCursor = database.query("student", null, null, null, null, null, null);
        // Both cursors are opened before the try, so the finally block can close both.
        Cursor avatarCursor = database.query("avatar", null, null, null, null, null, null);
        try
        {
            byte[] blob;
            Drawable avatar;
            if (studentCursor.moveToFirst())
            {
                name = studentCursor.getString(studentCursor.getColumnIndex("xm"));
                college=studentCursor.getString(studentCursor.getColumnIndex("xy"));
                major = studentCursor.getString(studentCursor.getColumnIndex("zy"));
                nameView.setText(name+"\n"+college+"\n"+major);
            }
            if (avatarCursor.moveToFirst())
            {
                blob=avatarCursor.getBlob(avatarCursor.getColumnIndex("img"));
                ByteArrayInputStream input=new ByteArrayInputStream(blob);
                // createFromStream returns null for bytes it cannot decode, and that null clears
                // the image.
                avatar=Drawable.createFromStream(input, "img");
                avatarView.setImageDrawable(avatar);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            studentCursor.close();
            avatarCursor.close();
            if(database.isOpen()){
                database.close();
            }
        }
    }
    /**
     * The logout runs on a worker thread because network access is not allowed on the main thread.
     */
    public void startLogoutThread()
    {
        new Thread(new JwxtLoginRunnable(this)).start();
    }
    public void startDataSync()
    {
        StudentDao studentDao = new StudentDao(MyApplication.getAppContext());
        if(studentDao.exists(studentNumber)==0)
        {
            Message msg = new Message();
            msg.what = 8;
            handler.sendMessage(msg);
            // A one-element array lets both runnables change one shared counter, because both
            // receive the same array reference.
            int finishCounter[] = {0};
            new Thread(new FetchStudentDataRunnable(this, finishCounter)).start();
            new Thread(new FetchAcademicDataRunnable(this, finishCounter)).start();
        }
        else
        {
            Message msg = new Message();
            msg.what = 10;
            handler.sendMessage(msg);
        }
    }

    /**
     * Set each time the password dialog is shown in onClick.
     */
    Dialog dialog;//输入对话框
    /**
     * Replaced with a new CustomDialog on every timetable click.
     */
    CustomDialog messageDialog;//课表加载提示对话框
}
