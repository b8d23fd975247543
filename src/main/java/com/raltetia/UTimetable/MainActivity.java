/*
 * Main timetable screen: it fills a 5×7 grid of course buttons from the "course" table for the
 * current teaching week. Rows are two-section periods and columns run Monday to Sunday. A
 * navigation drawer's header shows the name, major and avatar read from the "student" and "avatar"
 * tables. onCreate runs initialize, which loads the background, shows the first-use dialog, sets
 * up the drawer, binds views, loads the header, week label and preferences, and then renders the
 * grid. A receiver registered in onStart for "alltalk_update" repeats the data steps, and onResume
 * sends that broadcast after any pause. Tapping a cell stores its position in fields before
 * opening a dialog whose listeners are built with this activity.
 */
package com.raltetia.UTimetable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.CustomDialog;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.CourseTimeParser;
import com.raltetia.UTimetable.util.ToastUtil;
import com.raltetia.UTimetable.util.WeekCalculator;
import com.raltetia.UTimetable.database.AppDatabaseHelper;

import java.io.ByteArrayInputStream;
import java.util.Random;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener{
    // 侧滑菜单布局引用
    // 使用@SuppressLint声明抑制该lint规则相关警告
    @SuppressLint("StaticFieldLeak")
    private static DrawerLayout drawerLayout;
    //数据更新广播接收器
    private UpdateReceiver updateReceiver;
    //侧滑头部布局引用
    private TextView headerNameView;
    private ImageView headerAvatarView;
    //课表上方按钮布局引用
    private ImageView schoolButton;
    private ImageView refreshButton; //更新按钮
    private ImageView clearButton;
    //切换周次按钮布局引用
    private ImageButton prevWeekButton;
    private ImageButton nextWeekButton;
    //用于检测用户是否为首次使用及读取配置的变量组
    private SharedPreferences prefs;
    /**
     * prefs is shared by several methods and points at whichever file was read last: the
     * "first_use" file in showFirstUseDialog, or the default preferences in loadPreferences and
     * loadBackground.
     */
    private SharedPreferences.Editor prefsEditor;
    private Boolean firstUseFlag;
    Intent pendingIntent;
    //点击后弹出课程信息的按钮布局引用变量
    Button selectedButton;
    /**
     * Written by onClick from the tapped button; an empty string or a single space means no
     * course. selectedButton is also reused as the loop variable in renderTimetable's clearing
     * pass, so after a render it refers to the last cleared cell until the next tap.
     */
    String selectedCellText;//被点击按钮上显示的课程文字
    //上面提到的该按钮对应的星期、节次
    String selectedWeekdayName;   //星期几
    String selectedPeriodName;    //第几节
    /**
     * Always 1, 3, 5, 7 or 9, the first section of the tapped row, matching the start sections
     * that the row mapping in renderTimetable turns into rows 0 to 4.
     */
    private int selectedStartSection; //几、几节上课，对应数据库的jc
    private int selectedDayIndex;   //星期几的索引值，星期一对应1，星期日对应7
    //用于返回键结束应用
    private long lastBackPressTime;
    /**
     * Written only by onNavigationItemSelected for the listed drawer items; it stays 0 until one
     * of them is chosen.
     */
    public int selectedDrawerItemId;
    //片段管理器
    private FragmentManager fragmentManager = getSupportFragmentManager();
    //学生方面的变量
    private String studentName;
    private String majorName;
    //课表按钮id，按节次(行)与星期(列)排列
    int[][] buttonIdGrid={{R.id.M1,R.id.M2,R.id.M3,R.id.M4,R.id.M5,R.id.M6,R.id.M7},
            {R.id.M8,R.id.M9,R.id.M10,R.id.M11,R.id.M12,R.id.M13,R.id.M14},
            {R.id.M15,R.id.M16,R.id.M17,R.id.M18,R.id.M19,R.id.M20,R.id.M21},
            {R.id.M22,R.id.M23,R.id.M24,R.id.M25,R.id.M26,R.id.M27,R.id.M28},
            {R.id.M29,R.id.M30,R.id.M31,R.id.M32,R.id.M33,R.id.M34,R.id.M35}};
    //备选课表背景
    private int[] cellBackgroundIds = { R.drawable.cell_0, R.drawable.cell_1, R.drawable.cell_2, R.drawable.cell_3, R.drawable.cell_4, R.drawable.cell_5, R.drawable.cell_6, R.drawable.cell_7,
            R.drawable.cell_8, R.drawable.cell_9, R.drawable.cell_10, R.drawable.cell_11, R.drawable.cell_12, R.drawable.cell_13, R.drawable.cell_14, R.drawable.cell_15,
            R.drawable.cell_16 };
    /**
     * Index 0 is Monday, so column c of buttonIdGrid and a 1-based day d map to weekdayLabels[c]
     * and weekdayLabels[d - 1].
     */
    private String[] weekdayLabels={"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    /**
     * Index r labels row r of buttonIdGrid; row r starts at section 2r + 1, for example row 2 is
     * "5-6节" with start section 5.
     */
    private String[] periodLabels={"1-2节","3-4节","5-6节","7-8节","9-10节"};
    /**
     * Starts false, so the first onResume after onCreate sends no broadcast, because initialize
     * has just rendered everything; onPause sets it so the next onResume triggers a full reload.
     */
    private Boolean pendingRefresh=false;
    /**
     * Replaced on every loadStudentInfo call that finds an avatar row; it wraps the blob bytes the
     * header image was decoded from.
     */
    private ByteArrayInputStream avatarStream=null;
    /**
     * Mirrors the default preference "show". When true, courses not running in the displayed week
     * are still drawn with the plain cell_15 background, unless a course running that week already
     * filled the cell.
     */
    private Boolean showCoursesPref=false;
    /**
     * Computed once when the activity is constructed; UpdateReceiver recomputes it before each
     * re-render.
     */
    int currentWeek = WeekCalculator.getCurrentWeek();
    //界面UI配置
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setContentView must come first, because every step of initialize looks up views in this
        // layout.
        this.initialize();
    }
    //绑定界面组件实例化对象
    private void bindViews(){
       // The header views are found through the navigation view's first header. loadStudentInfo
       // writes into them, so this must run before it, as initialize orders it. The click
       // listeners each receive this activity.
       NavigationView navigationView= findViewById(R.id.nav_view);
        headerNameView = navigationView.getHeaderView(0).findViewById(R.id.user_info_name);
        headerAvatarView=navigationView.getHeaderView(0).findViewById(R.id.user_info_avatar);
        schoolButton=findViewById(R.id.imageView_one);
        refreshButton=findViewById(R.id.imageView_two);
        clearButton=findViewById(R.id.imageView_three);
        prevWeekButton=findViewById(R.id.prev_week_btn);
        nextWeekButton=findViewById(R.id.next_week_btn);
        prevWeekButton.setOnClickListener(new PrevWeekListener(this));
        nextWeekButton.setOnClickListener(new NextWeekListener(this));
        headerAvatarView.setOnClickListener(new PersonalCenterListener(this));
        refreshButton.setOnClickListener(new UpdateClickListener(this));
        schoolButton.setOnClickListener(new OpenInputListener(this));
        clearButton.setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.add_course).setOnClickListener(new AddCourseListener(this));
    }
    /**
     * Handles taps on the 35 grid cells. Row r and column c of buttonIdGrid give periodLabels[r],
     * start section 2r + 1, weekdayLabels[c] and day c + 1. For example, M10 is row 1, column 2,
     * so it records periodLabels[1], start section 3, weekdayLabels[2] and day 3.
     */
    public void onClick(View button) {
        //记录被点击按钮的文字及对应的星期、节次
        switch (button.getId()) {
            case R.id.M1:selectedButton =findViewById(R.id.M1);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[0];selectedPeriodName=periodLabels[0];selectedStartSection=1;selectedDayIndex=1;break;
            case R.id.M2:selectedButton=findViewById(R.id.M2); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[1];selectedPeriodName=periodLabels[0];selectedStartSection=1;selectedDayIndex=2;break;
            case R.id.M3:selectedButton=findViewById(R.id.M3);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[2]; selectedPeriodName=periodLabels[0];selectedStartSection=1;selectedDayIndex=3;break;
            case R.id.M4:selectedButton=findViewById(R.id.M4);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[3];selectedPeriodName=periodLabels[0];selectedStartSection=1;selectedDayIndex=4;break;
            case R.id.M5:selectedButton=findViewById(R.id.M5);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[4];selectedPeriodName=periodLabels[0];selectedStartSection=1;selectedDayIndex=5;break;
            case R.id.M6:selectedButton=findViewById(R.id.M6);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[5];selectedPeriodName=periodLabels[0];selectedStartSection=1;selectedDayIndex=6;break;
            case R.id.M7:selectedButton=findViewById(R.id.M7);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[6];selectedPeriodName=periodLabels[0];selectedStartSection=1;selectedDayIndex=7;break;
            case R.id.M8:selectedButton=findViewById(R.id.M8);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[0];selectedPeriodName=periodLabels[1];selectedStartSection=3;selectedDayIndex=1;break;
            case R.id.M9:selectedButton=findViewById(R.id.M9);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[1];selectedPeriodName=periodLabels[1];selectedStartSection=3;selectedDayIndex=2;break;
            case R.id.M10:selectedButton= findViewById(R.id.M10);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[2];selectedPeriodName=periodLabels[1];selectedStartSection=3;selectedDayIndex=3;break;
            case R.id.M11:selectedButton=findViewById(R.id.M11); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[3];selectedPeriodName=periodLabels[1];selectedStartSection=3;selectedDayIndex=4;break;
            case R.id.M12:selectedButton=findViewById(R.id.M12); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[4];selectedPeriodName=periodLabels[1];selectedStartSection=3;selectedDayIndex=5;break;
            case R.id.M13:selectedButton=findViewById(R.id.M13);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[5]; selectedPeriodName=periodLabels[1];selectedStartSection=3;selectedDayIndex=6;break;
            case R.id.M14:selectedButton=findViewById(R.id.M14); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[6];selectedPeriodName=periodLabels[1];selectedStartSection=3;selectedDayIndex=7;break;
            case R.id.M15:selectedButton=findViewById(R.id.M15);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[0];selectedPeriodName=periodLabels[2]; selectedStartSection=5; selectedDayIndex=1;break;
            case R.id.M16:selectedButton=findViewById(R.id.M16);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[1];selectedPeriodName=periodLabels[2];selectedStartSection=5;selectedDayIndex=2;break;
            case R.id.M17:selectedButton=findViewById(R.id.M17);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[2];selectedPeriodName=periodLabels[2];selectedStartSection=5;selectedDayIndex=3;break;
            case R.id.M18: selectedButton= findViewById(R.id.M18);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[3];selectedPeriodName=periodLabels[2];selectedStartSection=5;selectedDayIndex=4;break;
            case R.id.M19: selectedButton=findViewById(R.id.M19); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[4];selectedPeriodName=periodLabels[2];selectedStartSection=5;selectedDayIndex=5;break;
            case R.id.M20:selectedButton=findViewById(R.id.M20);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[5];selectedPeriodName=periodLabels[2]; selectedStartSection=5;selectedDayIndex=6;break;
            case R.id.M21:selectedButton=findViewById(R.id.M21); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[6];selectedPeriodName=periodLabels[2];selectedStartSection=5;selectedDayIndex=7;break;
            case R.id.M22:selectedButton= findViewById(R.id.M22);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[0];selectedPeriodName=periodLabels[3]; selectedStartSection=7;selectedDayIndex=1;break;
            case R.id.M23:selectedButton=findViewById(R.id.M23); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[1];selectedPeriodName=periodLabels[3]; selectedStartSection=7;selectedDayIndex=2;break;
            case R.id.M24:selectedButton=findViewById(R.id.M24); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[2];selectedPeriodName=periodLabels[3];selectedStartSection=7;selectedDayIndex=3;break;
            case R.id.M25: selectedButton=findViewById(R.id.M25);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[3];selectedPeriodName=periodLabels[3];selectedStartSection=7;selectedDayIndex=4;break;
            case R.id.M26:selectedButton=findViewById(R.id.M26);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[4];selectedPeriodName=periodLabels[3]; selectedStartSection=7;selectedDayIndex=5;break;
            case R.id.M27: selectedButton=findViewById(R.id.M27); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[5];selectedPeriodName=periodLabels[3];selectedStartSection=7;selectedDayIndex=6;break;
            case R.id.M28:selectedButton= findViewById(R.id.M28);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[6];selectedPeriodName=periodLabels[3];selectedStartSection=7;selectedDayIndex=7;break;
            case R.id.M29:selectedButton=findViewById(R.id.M29); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[0];selectedPeriodName=periodLabels[4];selectedStartSection=9;selectedDayIndex=1;break;
            case R.id.M30:selectedButton=findViewById(R.id.M30);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[1];selectedPeriodName=periodLabels[4]; selectedStartSection=9;selectedDayIndex=2;break;
            case R.id.M31: selectedButton=findViewById(R.id.M31);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[2];selectedPeriodName=periodLabels[4];selectedStartSection=9;selectedDayIndex=3;break;
            case R.id.M32: selectedButton=findViewById(R.id.M32);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[3];selectedPeriodName=periodLabels[4];selectedStartSection=9;selectedDayIndex=4;break;
            case R.id.M33:selectedButton=findViewById(R.id.M33); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[4];selectedPeriodName=periodLabels[4]; selectedStartSection=9;selectedDayIndex=5;break;
            case R.id.M34:selectedButton=findViewById(R.id.M34);selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[5];selectedPeriodName=periodLabels[4];selectedStartSection=9;selectedDayIndex=6;break;
            case R.id.M35:selectedButton=findViewById(R.id.M35); selectedCellText=selectedButton.getText().toString();
                selectedWeekdayName=weekdayLabels[6];selectedPeriodName=periodLabels[4];selectedStartSection=9;selectedDayIndex=7;break;
            default:break;
        }
        // Cells cleared by renderTimetable hold empty text. Non-empty text is split by
        // CourseTimeParser.getCourseField, and a null field 0 is also treated as no course.
        if(selectedCellText.isEmpty()||selectedCellText.equals(" ")){
            ToastUtil.show("这里没有课程哦~");
        }else{
            String title=null;
            if((title=CourseTimeParser.getCourseField(selectedCellText,0))==null){
                ToastUtil.show("这里没有课程哦~");
            }else{
                // The dialog body joins fields 1 to 3 of the cell text, one per line, under field
                // 0 as the title.
                String message=CourseTimeParser.getCourseField(selectedCellText,1)+"\n"+CourseTimeParser.getCourseField(selectedCellText,2)+"\n"+CourseTimeParser.getCourseField(selectedCellText,3);
                CustomDialog dialog=new CustomDialog(this);
                // build, then reset, then the setters and show: the same order the other dialogs
                // in this class use.
                dialog.build();
                dialog.reset();
                dialog.setTitle(title);
                dialog.setMessage(message);
                // The delete and edit listeners are built with this activity, whose selected*
                // fields were just set by the switch above for the tapped cell.
                dialog.setSecondButton("删除",R.color.C30d6e0, new DeleteClickListener(this));
                dialog.setFirstButton("编辑",R.color.C30d6e0,new EditScheduleListener(this));
                dialog.show();
            }
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // 在onDestroy方法中注销接收器，并将其赋为null
        if (updateReceiver!= null){
            unregisterReceiver(updateReceiver);
            updateReceiver= null;
        }
    }
    //通过"返回"键的特殊处理实现外部片段的返回到Main
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // With fragments on the back stack, Back pops one and stays on this screen; only an empty
        // stack leads to the double-press exit. Returning true consumes the key in both cases, so
        // the default Back handling never runs here.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(fragmentManager.getBackStackEntryCount()!=0){
                fragmentManager.popBackStack();
            }else{
                // [*]按返回键后所执行操作
                this.exitApp();
            }
            return true;
        }
      return super.onKeyDown(keyCode,event);
    }
    //侧滑菜单布局中的选项监听
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each listed item only records its id in selectedDrawerItemId, while unlisted ids leave
        // it unchanged. The drawer is closed here if open and again before returning.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id){
            case R.id.nav_login:
                selectedDrawerItemId=id;
                break;
            case R.id.nav_delete_account:
                selectedDrawerItemId=id;
                break;
            case R.id.nav_check_cet:
                selectedDrawerItemId=id;
                break;
            case R.id.nav_apply_school:
                selectedDrawerItemId=id;
                break;
            case R.id.nav_setting:
                selectedDrawerItemId=id;
                break;
            case R.id.nav_share:
                selectedDrawerItemId=id;
                break;
            case R.id.nav_about:
                selectedDrawerItemId=id;
                break;
            default:
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onPause(){
        super.onPause();
        // Marks that the screen was left, so onResume reloads the data when the user comes back.
        pendingRefresh=true;
    }
    @Override
    protected void onResume(){
        super.onResume();
        if(pendingRefresh){
            // Received by UpdateReceiver, which onStart registered before onResume runs, so coming
            // back re-reads the student, week, preferences and courses.
            Intent broadIntent=new Intent("alltalk_update");
            sendBroadcast(broadIntent);
        }
        pendingRefresh=false;
    }
    //注册Intent过滤器用以接收当前界面显示数据的更新操作
    @Override
    public void onStart(){
        super.onStart();
        // Registered in onStart but unregistered only in onDestroy, so the receiver stays
        // registered while the activity is stopped.
        if (updateReceiver== null){
            updateReceiver= new UpdateReceiver();
            registerReceiver(updateReceiver, new IntentFilter("alltalk_update"));
        }
    }
    //收到更新广播后刷新界面数据
    private class UpdateReceiver extends BroadcastReceiver{
        /**
         * Repeats the data half of initialize, without the background, first-use dialog, drawer
         * setup or view binding. currentWeek is reset to WeekCalculator's value before rendering,
         * replacing whatever week was shown before.
         */
        @Override
        public void onReceive(Context context, Intent intent){
            //重新加载数据库中用户信息
            loadStudentInfo();
            //重新设置当前周显示
            updateWeekLabel();
            //加载配置项
            loadPreferences();
            //获取当前周索引
            currentWeek=WeekCalculator.getCurrentWeek();
            //按当前周更新课程信息到按钮
            renderTimetable(currentWeek);
        }
    }
    //“双击退出”逻辑实现
    private void exitApp(){
        //System.currentTimeMillis()返回当前时间的Unix时间戳（格式为毫秒）
        if((System.currentTimeMillis()-lastBackPressTime)>=2000){
            //若当前按"返回"键与上一次按返回键的时间差大于等于2秒，则弹出提示Toast，并记录当前按返回键的时间
            ToastUtil.show("再按一次退出程序！");
            // Only a press that starts a new 2000 ms window records its time, and a second press
            // inside that window exits. For example, presses at 0 and 1500 ms exit; presses at 0
            // and 2500 ms only show the toast again and start a new window.
            lastBackPressTime=System.currentTimeMillis();
        }else if(Build.VERSION.SDK_INT>7){ //判断当前设备的SDK版本号
            //2秒内连续两次按下返回键，回到桌面并退出应用
            Intent intent=new Intent(Intent.ACTION_MAIN);   //创建一个跳转到桌面的意图
            // Reached only when the two presses are under 2000 ms apart and the SDK check passes;
            // on SDK 7 or lower a quick second press does nothing. The home screen is started as a
            // new task, then the activity finishes and System.exit(0) ends the process.
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent); //开启活动
            this.finish(); //关闭当前活动
            System.exit(0); //关闭虚拟机
        }
    }
    //加载用户名、专业以及头像
    @SuppressLint("SetTextI18n")
    private void loadStudentInfo(){
        // The header is cleared first, so empty tables leave it blank instead of showing the
        // previous values.
        headerNameView.setText(null);
        headerAvatarView.setImageDrawable(null);
        // A new helper and database are opened on each call, and the finally block closes the
        // database.
        AppDatabaseHelper dbHelper=new AppDatabaseHelper(MyApplication.getAppContext());
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        Cursor cursor=db.query("student",null,null,null,null,null,null);
        Cursor avatarCursor=db.query("avatar",null,null,null,null,null,null);
        try{
            // Only the first row of each table is used.
            if(cursor.moveToFirst()){
              studentName=cursor.getString(cursor.getColumnIndex("xm"));
              majorName=cursor.getString(cursor.getColumnIndex("zy"));
              headerNameView.setText(studentName+"\n"+majorName);
            }
            if(avatarCursor.moveToFirst()){
                byte[] bytes=avatarCursor.getBlob(avatarCursor.getColumnIndex("img"));
               avatarStream=new ByteArrayInputStream(bytes);
               headerAvatarView.setImageDrawable(Drawable.createFromStream(avatarStream,"img"));
            }
            // An exception inside the try is printed, not rethrown, and the finally block still
            // closes the database.
            cursor.close();
            avatarCursor.close();
        } catch(Exception e){
            e.printStackTrace();
        }finally{
            if(db.isOpen()){
                db.close();
            }
        }
    }
    //弹出确认清空课表数据的提示对话框
    public void showClearDialog(){
        CustomDialog dialog = new CustomDialog(this);
        dialog.build();
        dialog.reset();
        dialog.setTitle("清空课表");
        dialog.setMessage("清空后所有数据将会被清除！重新获取课程表需重新登录教务系统进行加载 ！");
        // Confirm is handled by ClearClickListener; cancel passes a null listener.
        dialog.setSecondButton("确定",R.color.C30d6e0, new ClearClickListener(this));
        dialog.setFirstButton("取消",R.color.C30d6e0,null);
        dialog.show();
    }
    //弹出首次使用的对话框
    public void showFirstUseDialog(){
        // Uses its own "first_use" preferences file, not the default preferences. A missing flag
        // counts as true.
        prefs=getSharedPreferences("first_use",MODE_PRIVATE);
        firstUseFlag=prefs.getBoolean("is_first_use",true);
        if(firstUseFlag){
           CustomDialog dialog=new CustomDialog(this);
           dialog.build();
           dialog.reset();
           dialog.setTitle("童鞋你好！");
           dialog.setMessage("\t\t欢迎使用U课表！该应用配适了新正方教务系统，" +
                   "如果你的学校也在使用该教务系统，那么你就可以使用该软件,在这里可以查成绩、查考场、查考级、查四六级…\n" +
                   "\t\t不过在使用之前，请先完成一些配置");
           dialog.setSecondButton("前往配置", R.color.C30d6e0, new OpenInputListener(this));
           dialog.show();
           // The flag is written false right after the dialog is shown, so later launches skip it
           // even if the user never taps the button.
           prefsEditor=prefs.edit();
           prefsEditor.putBoolean("is_first_use",false);
           prefsEditor.apply();
       }
    }
    /**
     * Reads the "show" flag from the default preferences into showCoursesPref, which
     * renderTimetable checks. It must run before renderTimetable, as it does in initialize and
     * UpdateReceiver.
     */
    public void loadPreferences(){
        prefs=PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor=prefs.edit();
        showCoursesPref=prefs.getBoolean("show",false);
        prefsEditor.apply();
    }
    /**
     * The toggle ties the toolbar's drawer icon to drawerLayout, and syncState aligns it with the
     * drawer's current state. DrawerMenuListener is added as a second drawer listener alongside
     * the toggle. This activity receives the item clicks.
     */
    public void setupDrawer(){
        Toolbar toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout=findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout.addDrawerListener(new DrawerMenuListener(this));
    }
    //完成周次的获取与显示
    public void updateWeekLabel(){
        // Shows "第N周" for a nonzero week (week 5 gives 第5周); for week 0 it shows
        // WeekCalculator.getWeekLabel() instead.
        TextView weekTextView=findViewById(R.id.week);
        int week=WeekCalculator.getCurrentWeek();
        weekTextView.setText(week==0?WeekCalculator.getWeekLabel():"第"+week+"周");
    }
    //进行初始化操作
    protected void initialize(){
        // Order matters: bindViews sets the header fields that loadStudentInfo fills, setupDrawer
        // assigns the drawerLayout used by item clicks, and loadPreferences sets showCoursesPref
        // before renderTimetable reads it.
        this.loadBackground();
        this.showFirstUseDialog();
        this.setupDrawer();
        this.bindViews();
        this.loadStudentInfo();
        this.updateWeekLabel();
        this.loadPreferences();
        this.renderTimetable(currentWeek);
    }
    //加载背景
    public void loadBackground(){
        // The saved image path comes from the default preferences key "bg_path".
        prefs=PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor=prefs.edit();
        String path=prefs.getString("bg_path",null);
        prefsEditor.apply();
        //尝试在使用背景图片前进行存储权限请求
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList=new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            for (String px : mPermissionList) {
                if (this.checkSelfPermission(px) != PackageManager.PERMISSION_GRANTED) {//检测权限是否被允许
                    this.requestPermissions(mPermissionList, 101);  //请求权限
                }
            }
        }

        // With no saved path, the coordinator layout keeps its layout-defined background.
        if(path!=null){
            Bitmap bitmap= BitmapFactory.decodeFile(path);
            Drawable drawable=new BitmapDrawable(bitmap);
            CoordinatorLayout coordinatorLayout=findViewById(R.id.coordinator);
            coordinatorLayout.setBackground(drawable);
       }
    }
    @SuppressLint("SetTextI18n")
    public void renderTimetable(int currentWeek){
        try{
            //获取并显示当前周次课程
            //1.清空所有课程按钮
            for(int i=0;i<5;i++){
                for(int j=0;j<7;j++){
                    selectedButton=findViewById(buttonIdGrid[i][j]);
                    selectedButton.setText(null);
                    // cell_15 is the blank background, so every cell starts empty and uncolored
                    // before any course is placed.
                    selectedButton.setBackgroundResource(R.drawable.cell_15);
                }
            }
            //2.从数据库读取课程信息
            AppDatabaseHelper databaseHelper=new AppDatabaseHelper(MyApplication.getAppContext());
            SQLiteDatabase db=databaseHelper.getReadableDatabase();
            //标记某星期某节次在本周已有课程
            int[][] statusMat=new int[20][20];
            //查询course表，将各位置（星期几、第几节）放置课程
            Cursor courseCursor=db.query("course",null,null,null,null,null,null);
            //数据库读取课程信息并渲染实现
            try{
                    if(courseCursor.moveToFirst()){
                        // Runs getCount times and moves to the next row at the bottom of the loop,
                        // whichever branch ran.
                        for(int i=0;i<courseCursor.getCount();i++){
                            String isDan=courseCursor.getString(courseCursor.getColumnIndex("cd_id"));
                            String xqjmc=courseCursor.getString(courseCursor.getColumnIndex("xqjmc"));
                            String jc=courseCursor.getString(courseCursor.getColumnIndex("jc"));
                            String kcmc=courseCursor.getString(courseCursor.getColumnIndex("kcmc"));
                            String xm=courseCursor.getString(courseCursor.getColumnIndex("xm"));
                            String cdmc=courseCursor.getString(courseCursor.getColumnIndex("cdmc"));
                            String zcdString=courseCursor.getString(courseCursor.getColumnIndex("zcd"));
                            int dayIndex=CourseTimeParser.parseWeekday(xqjmc);
                            int jci=CourseTimeParser.parseSection(jc);
                            int[]weeks=CourseTimeParser.parseWeeks(zcdString);
                            // nextInt(15) yields 0 to 14, so random colors never pick cell_15, the
                            // blank background, or cell_16, used for rows whose cd_id contains
                            // "dan".
                            Random random=new Random();
                            int oddEven=CourseTimeParser.parseWeekParity(zcdString);
                            int maxWeek=CourseTimeParser.maxWeek(weeks);
                            int minWeek=CourseTimeParser.minWeek(weeks);
                            //周次由多段组成时逐段判断
                            if(zcdString.contains(",")&&zcdString.contains("-")){
                           String[]strings=zcdString.split(",");
                               for(int k=0;k<strings.length;k++) {
                                   int oddEvenInfo = CourseTimeParser.parseWeekParity(strings[k]);
                                   int[] sep_weeks = CourseTimeParser.parseWeeks(strings[k]);
                                   maxWeek = CourseTimeParser.maxWeek(sep_weeks);
                                   minWeek = CourseTimeParser.minWeek(sep_weeks);
                                   // A segment is active when its parity equals currentWeek % 2 or
                                   // is -1, and currentWeek lies within the segment's min and max.
                                   // For example, week 4 against a segment spanning 3 to 9 matches
                                   // with parity 0 (4 % 2 = 0) or -1, but not with parity 1.
                                   if ((oddEvenInfo == currentWeek % 2 || oddEvenInfo == -1) && currentWeek <= maxWeek && currentWeek >= minWeek) {
                                   statusMat[dayIndex][jci]=1;
                                   // Maps the start section to a grid row: jci % 2 + jci / 2 - 1
                                   // gives 0, 1, 2, 3, 4 for sections 1, 3, 5, 7, 9. For example,
                                   // 7 % 2 + 7 / 2 - 1 = 1 + 3 - 1 = 3. The column is dayIndex -
                                   // 1, so dayIndex must be 1 to 7 with Monday as 1. Any other
                                   // value throws here and is caught below as a timetable parse
                                   // error.
                                   Button button = findViewById(buttonIdGrid[jci % 2 + jci / 2 - 1][dayIndex - 1]);
                                   int idback = random.nextInt(15);
                                   button.setBackgroundResource(cellBackgroundIds[idback]);
                                   // The cell shows four lines, and the last line is the full week
                                   // string, not just the matching segment.
                                   button.setText(kcmc + "\n" + xm + "\n" + cdmc + "\n" + zcdString);
                               } else if(statusMat[dayIndex][jci]!=1&&showCoursesPref){
                                       Button button = findViewById(buttonIdGrid[jci % 2 + jci / 2 - 1][dayIndex - 1]);
                                       button.setBackgroundResource(R.drawable.cell_15);
                                       button.setText(kcmc + "\n" + xm + "\n" + cdmc + "\n" + zcdString);
                               }
                               }
                           }else if(zcdString.contains(",")&&currentWeek<=maxWeek&&currentWeek>=minWeek) {
                                if(CourseTimeParser.containsWeek(weeks,currentWeek)==1){
                                    statusMat[dayIndex][jci] = 1;
                                    Button button = findViewById(buttonIdGrid[jci % 2 + jci / 2 - 1][dayIndex - 1]);
                                    int idback = random.nextInt(15);
                                    button.setBackgroundResource(cellBackgroundIds[idback]);
                                    button.setText(kcmc + "\n" + xm + "\n" + cdmc + "\n" + zcdString);
                                }else if(statusMat[dayIndex][jci]!=1&&showCoursesPref){
                                    Button button = findViewById(buttonIdGrid[jci % 2 + jci / 2 - 1][dayIndex - 1]);
                                    button.setBackgroundResource(R.drawable.cell_15);
                                    button.setText(kcmc + "\n" + xm + "\n" + cdmc + "\n" + zcdString);
                                }
                            }else if((oddEven==currentWeek%2||oddEven==-1)&&currentWeek<=maxWeek&&currentWeek>=minWeek)
                            {
                                statusMat[dayIndex][jci] = 1;
                                Button button = findViewById(buttonIdGrid[jci % 2 + jci / 2 - 1][dayIndex - 1]);
                                int idback = random.nextInt(15);
                                int background = cellBackgroundIds[idback];
                                //判断是否是单课程
                                if (isDan.contains("dan")) {
                                    background = cellBackgroundIds[16];
                                }
                                button.setBackgroundResource(background);
                                button.setText(kcmc + "\n" + xm + "\n" + cdmc + "\n" + zcdString);
                            }else if(statusMat[dayIndex][jci]!=1&&showCoursesPref){
                                Button button = findViewById(buttonIdGrid[jci % 2 + jci / 2 - 1][dayIndex - 1]);
                                button.setBackgroundResource(R.drawable.cell_15);
                                button.setText(kcmc + "\n" + xm + "\n" + cdmc + "\n" + zcdString);

                            }
                            courseCursor.moveToNext();
                        }
                    }
            }catch(Exception e){
                Toast.makeText(MyApplication.getAppContext(),"课表解析出错!请联系开发者！",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }finally{
                // The cursor and database are closed whether the loop finished or threw.
                courseCursor.close();
                if(db.isOpen()){
                    db.close();
                }
            }
        }catch(Exception ex){
            throw ex;
        }
    }
}
