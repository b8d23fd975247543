/*
 * About screen: onCreate sets up the toolbar with a back arrow and schedules AboutDismissTask
 * after 100 ms on a plain Handler. initViews fills the version, logo and description, then swaps
 * in an AboutHandler, which receives the what=1 messages sent by clicks on tv_loop.
 */
package com.raltetia.UTimetable.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetia.UTimetable.R;

import java.util.List;
import java.util.Objects;

public class about extends BaseActivity {
    private Handler handler;
	String title;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is passed back to this screen's caller, after which
		// the screen closes.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	public void onClick(View view) {
		if (view.getId() == R.id.tv_loop) {
			Message message = new Message();
			message.what = 1;
			// Goes to whichever handler is current: the plain Handler from onCreate until
			// initViews replaces it.
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_about);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		// requireNonNull throws if the toolbar was not installed as the action bar.
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		handler = new Handler();
		handler.postDelayed(new AboutDismissTask(this), 100L);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen.
        if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Scans every installed package for one fixed package name; returns false when the list is
	 * null, empty or has no match.
	 */
	public static boolean isQqInstalled(Context context) {
		boolean qqinstall = false;
		List<PackageInfo> pInfo = context.getPackageManager()
				.getInstalledPackages(0);

		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				String pn = pInfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					qqinstall = true;
					break;
				} else {
					qqinstall = false;
				}
			}
		}
		return qqinstall;
	}
	

	@SuppressLint({"HandlerLeak", "SetTextI18n"})
	final void initViews() {

        TextView descriptionView = findViewById(R.id.version_description);
        ImageView logoView = findViewById(R.id.logo_view);
        TextView versionView = findViewById(R.id.version_view);
		// The version label text is fixed here, not read from the package info.
		versionView.setText("版本：" + "1.0.0");
        logoView.setImageResource(R.drawable.ic_launcher_background);
        descriptionView.setText("关于应用\n" +
                "做一款极简的优课表\n" +
                "不单单只是一款课表，也可以做个移动教务端\n" +
                "只是一款个人开发的小样本，如果荣幸被你发现，深表感谢请多包涵\n" +
                "\n" +
                "主要功能\n" +
                "课表配适、查询成绩、查询考场\n" +
                "\n" +
                "关于数据\n" +
                "应用登录获取的数据都来自学校的教学综合信息服务平台，并且数据都存储在用户的手机端，保证用户数据的安全性。");

        handler=new AboutHandler(this);
	}

}
