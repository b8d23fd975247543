/*
 * Form screen that POSTs a school name, url and qq value to an endpoint and reports the outcome
 * through a Handler as a message code. onCreate finds the views, then setupListeners creates the
 * handler and attaches the submit click listener. submitForm sends whatever the name, url and qq
 * fields hold, so they must be set before it is called.
 */
package com.raltetia.UTimetable.Features;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;

import java.io.IOException;
import java.util.Objects;

public class School_apply extends BaseActivity {
    EditText nameEdit;
    EditText urlEdit;
    EditText qqEdit;
    private Button submitButton;

    /**
     * Values sent by submitForm; nothing in this class copies them from the EditTexts.
     */
    String name;
    String url;
    String qq;

    private Handler handler;
    private void findViews() {
        nameEdit=findViewById(R.id.edit_school_name);
        urlEdit=findViewById(R.id.edit_school_url);
        submitButton=findViewById(R.id.submit);
        qqEdit=findViewById(R.id.edit_school_qq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 0 that returns OK ends this screen with OK as well.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            super.onDestroy();
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_apply);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        findViews();
        setupListeners();


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void submitForm() {
        try {

            // The endpoint comes from the apply_url key in the private apply preferences, with a
            // built-in default when that key is absent.
            final org.jsoup.Connection connect = org.jsoup.Jsoup.connect(getSharedPreferences("apply", MODE_PRIVATE).getString("apply_url", "http://203.0.113.10/otherschool/postschool.php"));
            // ignoreContentType lets a non-HTML reply through instead of failing the request.
            connect.ignoreContentType(true);
            connect.userAgent("Mozilla");
            connect.method(org.jsoup.Connection.Method.POST);
            connect.data("name", name);
            connect.data("url",url);
            connect.data("qq",qq);
            // 3000 ms timeout; a timeout, a connection error or a non-2xx status surfaces as
            // IOException and becomes code 3.
            connect.timeout(3000);

            // Parsing and then taking text() strips markup, so the success marker is matched
            // against visible text only.
            String html = org.jsoup.Jsoup.parse(connect.execute().body()).text();

            // Code 1 when the reply contains the success marker, otherwise 2.
            if (html.contains("成功！")){
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }else{
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }



        } catch (IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);

        }
    }
    @SuppressLint("HandlerLeak")
    public void setupListeners(){
        // handler must exist before the listener can trigger submitForm, which sends its result to
        // it.
        handler = new SchoolApplyHandler(this);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
}
