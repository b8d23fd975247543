/*
 * Profile activity showing the stored student's name, college, major and avatar over a collapsing
 * header with three tabs. onCreate only sets the layout and posts PersonalCenterLoader after
 * 100ms. initViews must run before initListeners, loadStudentInfo and setupTabs, because those use
 * the views it looks up. Fields are package-private so the listener and runnable classes can read
 * and change them. Those classes share the views, the status-bar flags, headerOffset, prefs and
 * handler.
 */
package com.raltetia.UTimetable;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.RandomUtil;
import com.raltetia.UTimetable.util.ToastUtil;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class personal_center extends BaseActivity{
    ImageView  backButton;
    ImageView  logoutButton;
    private TextView nameText;
    private TextView collegeText;
    private TextView majorText;

    private AppBarLayout appBarLayout;
    ImageView headerImage;
    private ImageView bannerImage;
    private ImageView avatarImage;
    private SmartRefreshLayout refreshLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ButtonBarLayout collapsedBar;
    private String name;
    private String college;
    private String major;
    private String gender;
    private String campus;

    private AppDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Half of the latest refresh-pull offset, written by HeaderMoveListener.
     */
    int headerOffset=0;
    /**
     * AppBarOffsetListener keeps this and statusBarLight opposite; the screen starts in the light
     * style.
     */
    boolean statusBarDark=false;
    boolean statusBarLight=true;
    Toolbar toolbar;
    private Boolean isFirstOpen;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Created in onCreate, then replaced by a LogoutHandler in initViews; the logout flow sends
     * messages 1 and 2 to that handler.
     */
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        handler = new Handler();
        handler.postDelayed(new PersonalCenterLoader(this),100);

    }

    /*
    初始化监听器
     */
    final void initListeners(){
        refreshLayout.setOnMultiPurposeListener(new HeaderMoveListener(this));
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

    }

    /*
    获取学生信息与头像
     */
    final void loadStudentInfo(){
        dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
        database =  dbHelper.getReadableDatabase();
        Cursor cursor = database.query("student",null,null,null,null,null,null);
        Cursor avatarCursor = database.query("avatar",null,null,null,null,null,null);
        try {
            if ((cursor.moveToFirst())){
                name = cursor.getString(cursor.getColumnIndex("xm"));
                college = cursor.getString(cursor.getColumnIndex("xy"));
                major = cursor.getString(cursor.getColumnIndex("zy"));
                gender = cursor.getString(cursor.getColumnIndex("xb"));
                campus = cursor.getString(cursor.getColumnIndex("syd"));

                String inSchoolDate = cursor.getString(cursor.getColumnIndex("rxnf"));
                // The grade counts the entry year as year 1. An entry year three before the
                // current year gives 4.
                int endYear = RandomUtil.yearOf(inSchoolDate);
                int grade = RandomUtil.currentYear()-endYear+1;
                // Grade 4 gets a gendered greeting. Any other value, including zero or negatives,
                // gets the numbered greeting.
                if(grade==4){
                    // Comparing from the literal cannot throw on a null gender; null or any other
                    // value takes the second greeting.
                    boolean male = "男".equals(gender);

                    if(male){
                        ToastUtil.show("欢迎"+name+"学长！谁说毕业遥遥无期！");
                    }else{
                        ToastUtil.show("欢迎"+name+"学姐！谁说毕业遥遥无期！");
                    }
                }else{
                    ToastUtil.show("欢迎来自"+grade+"年级的，"+name+"同学!");
                }

                nameText.setText(name);
                collegeText.setText(college);
                majorText.setText(major);
            }

            if((avatarCursor.moveToFirst())){
                // A null blob makes the ByteArrayInputStream constructor throw
                // NullPointerException, which the catch below absorbs.
                byte[] bytes = avatarCursor.getBlob(avatarCursor.getColumnIndex("img"));
                InputStream inputStream = new ByteArrayInputStream(bytes);
                Drawable drawable  = Drawable.createFromStream(inputStream,"img");
                avatarImage.setImageDrawable(drawable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
            avatarCursor.close();
            if(database.isOpen()){
                database.close();
            }
        }
    }

    /*
     初始化控件
     */
    @SuppressLint("HandlerLeak")
    final void initViews(){
        handler = new LogoutHandler(personal_center.this);
        appBarLayout  =  findViewById(R.id.app_bar_layout);
        viewPager = findViewById(R.id.view_pager);
        headerImage = findViewById(R.id.header_image);
        refreshLayout = findViewById(R.id.refresh_layout);
        collapsedBar = findViewById(R.id.collapsed_bar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back_button);
        logoutButton = findViewById(R.id.logout_button);
        bannerImage = findViewById(R.id.banner_image);
        avatarImage = findViewById(R.id.avatar_image);
        nameText = findViewById(R.id.user_name);
        collegeText = findViewById(R.id.user_college);
        majorText = findViewById(R.id.user_major);

        // Registers the toolbar with the inherited status-bar helper before init applies it.
        // AppBarOffsetListener repeats init after changing the font colour.
        statusBarHelper.titleBar(toolbar);
        statusBarHelper.init();
        RequestOptions options = new RequestOptions();
        RequestBuilder<Drawable> requestBuilder = Glide.with(personal_center.this).load(Integer.valueOf(R.drawable.banner));
        requestBuilder.apply(options.centerCrop());
        requestBuilder.into(bannerImage);
        backButton.setOnClickListener(new FinishClickListener(this));
        logoutButton.setOnClickListener(new LogoutButtonListener(this));
    }

    /*
    初始化TabLayout
     */
    final void setupTabs(){
        // Adds the three fragments in tab order and selects index 1, so the screen opens on the
        // middle tab. Relies on tabLayout from initViews.
        viewPager = findViewById(R.id.view_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        //创建Fragment列表
        Fragment_One fragment_one = new Fragment_One();
        Fragment_Two fragment_two = new Fragment_Two();
        Fragment_Three fragment_three = new Fragment_Three();
        adapter.addFragment(fragment_one,"学业信息");
        adapter.addFragment(fragment_two,"个人信息");
        adapter.addFragment(fragment_three,"我的通知");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        viewPager.setCurrentItem(1);

        /*
        等待布局初始化完毕
         */
        tabLayout.post(new TabPaddingRunnable(this));
    }

    /*
    清空本地数据并关闭自动登录,会在线程中运行
     */
    public void clearCachedData(){
        // Returns as soon as the worker thread starts, without waiting for the tables to be
        // cleared.
        Thread thread = new Thread(new ClearCachedDataRunnable(this));
        thread.start();
    }
    @SuppressLint("HandlerLeak")
    public void loadFirstOpenFlag(){
        prefs = getSharedPreferences("first_open_per",MODE_PRIVATE);
        // A missing key reads as true.
        isFirstOpen = prefs.getBoolean("is_first_open_per",true);
    }

    /**
     * Uses reflection to read TabLayout's private slidingTabIndicator field, a LinearLayout with
     * one child per tab. Each child gets zero padding, equal weight-1 width, and left and right
     * margins converted from dip to pixels.
     */
    public void setTabIndicatorPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTabIndicator = null;
        try {
            llTabIndicator = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Conversion uses the system display metrics and truncates: 30dip at density 2.625 gives
        // 78.75, stored as 78.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTabIndicator.getChildCount(); i++) {
            View child = llTabIndicator.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }
}
