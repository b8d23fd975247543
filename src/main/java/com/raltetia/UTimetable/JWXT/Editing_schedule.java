/*
 * Opens the add-course form already filled in, for editing one course. The four text lines of the
 * tapped timetable button fill the name, teacher, room and weeks fields, while the weekday and
 * sections come from the intent and cannot be changed. On save, the row found by its former name,
 * weekday and sections is replaced by the edited entry.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Bundle;
import android.view.View;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.CourseEntry;
import com.raltetia.UTimetable.util.CourseTimeParser;

/**
 * 编辑课程：表单由课表按钮文字（课程名、教师、教室、周次）填好，星期与节次取自 extras "week"、"js"，不可改。
 */
public class Editing_schedule extends AddCourse {
    private String text;
    private String js;
    private String week;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = getIntent().getStringExtra("text");
        js = getIntent().getStringExtra("js");
        week = getIntent().getStringExtra("week");
        // text must not be null, because getCourseField splits it on newlines; a button with fewer
        // than four lines leaves the later fields null.
        nameInput.setText(CourseTimeParser.getCourseField(text, 0));
        teacherInput.setText(CourseTimeParser.getCourseField(text, 1));
        roomInput.setText(CourseTimeParser.getCourseField(text, 2));
        weeksInput.setText(CourseTimeParser.getCourseField(text, 3));
        weekdaySpinner.setVisibility(View.GONE);
        sectionSpinner.setVisibility(View.GONE);
    }

    //删除原课程（按原课程名、星期、节次）后插入修改后的课程
    @Override
    protected void saveCourse(CourseEntry entry) {
        entry.setWeekdayName(week);
        entry.setSections(js);
        // The old name is read from text, not from entry, so a course whose name was edited still
        // matches its former row.
        new CourseDao(MyApplication.getAppContext()).replaceCourse(entry, CourseTimeParser.getCourseField(text, 0), js, week);
    }
}
