/*
 * Deletes all stored courses, then blanks every cell of the 5-by-7 timetable grid, broadcasts
 * alltalk_update and shows a toast.
 */
package com.raltetia.UTimetable;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.CourseDao;

class ClearClickListener implements View.OnClickListener {
	final MainActivity activity;

	ClearClickListener(MainActivity activity) {
		this.activity = activity;}

	@Override
	public void onClick(View v) {
		//清空数据库课表
		CourseDao courseDao = new CourseDao(MyApplication.getAppContext());
		courseDao.clearCourses();
		//遍历课表按钮，重置按钮显示
		for (int i = 0; i < 5; i++) {
			// Rows 0–4 and columns 0–6 index buttonIdGrid, and each cell is looked up by its id.
			// The shared selectedButton field is reused for each cell, so afterwards it refers to
			// cell [4][6].
			for (int j = 0; j < 7; j++) {
				// 获取按钮
				activity.selectedButton =activity.findViewById(activity.buttonIdGrid[i][j]);
				// 设置按钮文本为空
				activity.selectedButton.setText(null);
				// 重置按钮背景
				activity.selectedButton.setBackgroundResource(R.drawable.cell_15);
			}
		}
		//发送课表更新广播
		activity.sendBroadcast(new Intent("alltalk_update"));
		//Toast提示
		Toast.makeText(activity,"课表清空成功！",Toast.LENGTH_SHORT).show();
	}
}
