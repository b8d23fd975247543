/*
 * Deletes the selected cell's course from storage and blanks that cell, using the selection state
 * the activity holds.
 */
package com.raltetia.UTimetable;

import android.view.View;
import android.widget.Toast;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.util.CourseTimeParser;

class DeleteClickListener implements View.OnClickListener {
	final MainActivity activity;

DeleteClickListener(MainActivity activity) {
	this.activity = activity;}

	@Override
	public void onClick(View v) {
		// Field 0 of the cell text is the name passed to deleteCourse. The activity must set
		// selectedCellText, selectedButton and the weekday and period names before this click.
		String subjectName = CourseTimeParser.getCourseField(activity.selectedCellText, 0);
		CourseDao courseDao = new CourseDao(MyApplication.getAppContext());
		//在数据库中删除表中的课程（传入课程名称，星期和节数）
		courseDao.deleteCourse(subjectName, activity.selectedWeekdayName, activity.selectedPeriodName);
		//重置按钮显示
		activity.selectedButton.setText("");
		activity.selectedButton.setBackgroundResource(R.drawable.cell_15);
		//Toast提示
		Toast.makeText(activity, "删除成功！",Toast.LENGTH_SHORT).show();
	}
}
