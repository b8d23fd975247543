/*
 * Login screen for the academic system. It restores remembered credentials, reads the platform URL
 * from the local database, and logs in either automatically after a short delay or through the
 * login button. A successful login saves or clears the remembered credentials and the auto-login
 * flag. It then opens JWXT_main with the session cookies, student number and URL. With no URL
 * configured, a notice dialog is shown instead, and clearSavedData wipes cached local data and
 * turns auto-login off.
 */
package com.raltetia.UTimetable.JWXT;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetia.UTimetable.Features.NetworkUtil;
import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.CustomDialog;
import com.raltetia.UTimetable.UI.LoadingDialog;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.ToastUtil;
import com.raltetia.UTimetable.crypto.LoginSession;
import com.raltetia.UTimetable.database.AcademicDao;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.AvatarDao;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.StudentDao;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class login_JWXT extends BaseActivity {

    private Button loginButton;
    private CheckBox rememberPasswordBox;
    private CheckBox autoLoginBox;
    /**
     * login() reads stuNum and password. They start as null, and restoreCredentials fills them
     * only when a password was remembered.
     */
    EditText stuNumInput, passwordInput;
    ImageView captchaImage;
    private ImageButton helpButton;
    private TextView helpText;
    String stuNum = null, password = null;
    /**
     * onDestroy dismisses the loading dialog only when resultCode is 1.
     */
    int loginMode = 1, resultCode = 0;
    private Map<String, String> cookies;
    private Handler handler;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Platform base URL. It stays null when the url table has no row, which makes onCreate show
     * the setup notice instead of logging in.
     */
    private String url;

    /**
     * 初始化Views
     */
    private void initViews() {
        //帮助文本初始化
        helpText = findViewById(R.id.helpTextView);
        helpText.setText("点击右上角获取帮助");
        //登录部分初始化
        loginButton = findViewById(R.id.buttonLogin);
        stuNumInput = findViewById(R.id.editTextUserName);
        passwordInput = findViewById(R.id.editTextPassword);
        rememberPasswordBox = findViewById(R.id.checkBoxPassword);
        autoLoginBox = findViewById(R.id.checkBoxLogin);
        //帮助按钮初始化
        helpButton = findViewById(R.id.imageButtonHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new RetryClickListener(login_JWXT.this));
    }

    @SuppressLint("HandlerLeak")
    final void initHandler() {
        // Needs initViews to have run first, since loginButton is dereferenced here. The handler
        // set here replaces any earlier one.
        handler = new LoginHandler(login_JWXT.this);
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * 加载URL
     */
    @SuppressLint("SetTextI18n")
    private void loadUrlFromDb() {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(MyApplication.getAppContext());
        SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
        // Reads every row of the url table but keeps only the first row's url column.
        Cursor cursor = db.query("url", null, null, null, null, null, null);
        try {
            // moveToFirst already fails on an empty cursor, so url keeps its previous value, which
            // is null on first run.
            if (cursor.moveToFirst() && cursor.getCount() != 0) {
                url = cursor.getString(cursor.getColumnIndex("url"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 0 that returns RESULT_OK is passed up to this activity's caller, and
        // the login screen then closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //设置ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        initViews();
        // Credentials are restored before the URL check, so the fields are filled even when the
        // notice dialog is shown.
        restoreCredentials();
        loadUrlFromDb();
        if (url == null) {
            showLoginNotice();
        } else if (NetworkUtil.isConnected(this)) {
            // LoginTask is posted to run 100 ms later on the thread that created this Handler,
            // which here is the UI thread.
            handler = new Handler();
            handler.postDelayed(new LoginTask(this), 100);
        } else {
            ToastUtil.show("请连接网络！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultCode == 1) {
            LoadingDialog.dismissLoading();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Prepares and submits a login with the stored URL, student number and password, then maps the
     * status code to an outcome. The codes are 1 success, 2 wrong credentials, 3 wrong captcha, 4
     * empty captcha, and anything else a generic error. Any exception shows the network toast, and
     * every failure path dismisses the loading dialog.
     */
    public void login() {
        LoginSession loginSession = new LoginSession(url, stuNum, password);
        try {
            loginSession.prepareLogin();
            int statusCode = loginSession.login();
            // Cookies are read before the status check, so they are kept even after a failed
            // attempt.
            cookies = loginSession.getCookies();
            if (statusCode == 1) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                // preferences must already be set by restoreCredentials, because only the editor
                // is created here.
                preferencesEditor = preferences.edit();
                if (rememberPasswordBox.isChecked()) {
                    //保存密码
                    preferencesEditor.putBoolean("remember_JWXT_password", true);
                    preferencesEditor.putString("stuNum_JWXT", stuNum);
                    preferencesEditor.putString("password_JWXT", password);
                } else {
                    preferencesEditor.remove("remember_JWXT_password");
                    preferencesEditor.remove("stuNum_JWXT");
                    preferencesEditor.remove("password_JWXT");
                }
                if (autoLoginBox.isChecked()) {
                    //保存自动登录
                    preferencesEditor.putBoolean("remember_JWXT_autologin", true);
                } else {
                    preferencesEditor.putBoolean("remember_JWXT_autologin", false);
                }
                preferencesEditor.apply();
                // The login screen is finished before JWXT_main starts, so pressing back there
                // does not return here.
                finish();
                Intent intent = new Intent(login_JWXT.this, JWXT_main.class);
                // The cast requires the cookie map to be Serializable. If it is not, the
                // ClassCastException is caught below and reported as a network error.
                intent.putExtra("cookies", (Serializable) cookies);
                intent.putExtra("stuNum", stuNum);
                intent.putExtra("url", url);
                startActivity(intent);
                ToastUtil.show("教务系统登录成功!");
            } else if (statusCode == 2) {
                LoadingDialog.dismissLoading();
                ToastUtil.show("用户名或密码错误!");
            } else if (statusCode == 3) {
                LoadingDialog.dismissLoading();
                ToastUtil.show("验证码错误!");
            } else if (statusCode == 4) {
                LoadingDialog.dismissLoading();
                ToastUtil.show("验证码不能为空！");
            } else {
                LoadingDialog.dismissLoading();
                ToastUtil.show("登录出错啦！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissLoading();
            ToastUtil.show("当前网络无法登录！如有内网限制请先连接校园网后再登录！");
        }
    }

    /**
     * Loads the default preferences into the field that login() uses, forces password masking and
     * ticks remember by default. When a password was remembered, it fills both inputs and writes
     * the same values back. Auto-login is ticked only if its saved flag is true.
     */
    public void restoreCredentials() {
        preferences = PreferenceManager.getDefaultSharedPreferences(login_JWXT.this);
        rememberPasswordBox.setChecked(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        boolean isRemember = preferences.getBoolean("remember_JWXT_password", false);
        if (isRemember) {
            // With "" as the default, a missing key gives an empty field. For example, after a
            // password change removes both keys, the remember flag is still true and the fields
            // come out empty.
            stuNum = preferences.getString("stuNum_JWXT", "");
            password = preferences.getString("password_JWXT", "");
            stuNumInput.setText(stuNum);
            passwordInput.setText(password);
            rememberPasswordBox.setChecked(true);
            preferencesEditor = preferences.edit();
            if (rememberPasswordBox.isChecked()) {
                //保存密码
                preferencesEditor.putBoolean("remember_JWXT_password", true);
                preferencesEditor.putString("stuNum_JWXT", stuNum);
                preferencesEditor.putString("password_JWXT", password);
            } else {
                preferencesEditor.clear();
            }
            preferencesEditor.apply();
        }
        // Auto-login starts unticked and is ticked only when the stored flag is true; a missing
        // flag counts as false.
        autoLoginBox.setChecked(false);
        boolean isAutoLoginRestore = preferences.getBoolean("remember_JWXT_autologin", false);
        if (isAutoLoginRestore) {
            autoLoginBox.setChecked(true);
        }
    }

    /**
     * Shown by onCreate when no URL is stored, in place of an automatic login attempt. Both
     * buttons get listeners bound to this activity.
     */
    public void showLoginNotice() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.build();
        dialog.reset();
        dialog.setTitle("登录说明");
        dialog.setMessage("在登录之前请务必完成您的学校平台的网址配置，如果学校有内网限制，请先连接校园网后再进行登录！该应用目前仅配适新正方教学综合信息服务平台！其他教务系统请前往申请配置！");
        dialog.setSecondButton("网址配置", R.drawable.round_button_beige, new OpenUrlInputClickListener(login_JWXT.this));
        dialog.setFirstButton("申请配适", R.drawable.round_button_beige, new OpenApplyClickListener(login_JWXT.this));
        dialog.show();
    }

    /**
     * Wipes the avatar, academic, student and course data through their DAOs and sets auto-login
     * to false. The remembered credentials and the remember flag are left unchanged.
     */
    public void clearSavedData() {
        //清空头像缓存
        new AvatarDao(MyApplication.getAppContext()).deleteAll();
        //清空学业数据
        new AcademicDao(MyApplication.getAppContext()).clearAcademic();
        //清空学生信息
        new StudentDao(MyApplication.getAppContext()).deleteAll();
        //清空课程信息
        new CourseDao(MyApplication.getAppContext()).clearCourses();
        //清空自动登录
        preferences = PreferenceManager.getDefaultSharedPreferences(login_JWXT.this);
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("remember_JWXT_autologin", false);
        preferencesEditor.apply();
    }
}
