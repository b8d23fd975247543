/*
 * Activity with a form for adding one course by hand: name, teacher, room and weeks are typed, and
 * weekday and section are chosen from spinners. Tapping save builds a CourseEntry from the text
 * fields, hands it to saveCourse, and finishes. The toolbar's up arrow finishes without saving.
 * saveCourse is the only step that reads the spinners and writes to the database, so a subclass
 * that overrides it changes where and how the entry is stored without touching the form.
 */
package com.raltetia.UTimetable.JWXT;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.CourseDao;
import com.raltetia.UTimetable.database.CourseEntry;
import com.raltetia.UTimetable.util.ToastUtil;

import java.util.Objects;

/**
 * 添加课程：填写课程名、教师、教室、周次并选择星期与节次。Editing_schedule 共用此表单，只改写 saveCourse。
 */
public class AddCourse extends BaseActivity implements View.OnClickListener {
    /**
     * The form's inputs, bound in onCreate; onClick and saveCourse must not run before them.
     */
    EditText nameInput;
    EditText teacherInput;
    EditText roomInput;
    EditText weeksInput;
    Spinner weekdaySpinner;
    Spinner sectionSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, and requireNonNull throws if the theme gives no
        // action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        nameInput = findViewById(R.id.course_name);
        teacherInput = findViewById(R.id.course_teacher);
        roomInput = findViewById(R.id.course_room);
        weeksInput = findViewById(R.id.course_weeks);
        weekdaySpinner = findViewById(R.id.course_weekday);
        sectionSpinner = findViewById(R.id.course_section);
        findViewById(R.id.course_save).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //保存按钮：课程名不能为空，保存后返回课表（MainActivity 在 onResume 时重绘）
    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString();
        // Only an empty name is rejected, so a name made of spaces is still saved.
        if (name.isEmpty()) {
            ToastUtil.show("请输入课程名称！");
            return;
        }
        CourseEntry entry = new CourseEntry();
        entry.setCourseName(name);
        entry.setTeacher(teacherInput.getText().toString());
        entry.setRoomName(roomInput.getText().toString());
        entry.setWeeks(weeksInput.getText().toString());
        // The text fields are filled in before the call, so an override of saveCourse gets them
        // and only has to add weekday, sections and storage.
        saveCourse(entry);
        finish();
    }

    protected void saveCourse(CourseEntry entry) {
        // getSelectedItem returns null when a spinner has no items, and toString would then throw.
        entry.setWeekdayName(weekdaySpinner.getSelectedItem().toString());
        entry.setSections(sectionSpinner.getSelectedItem().toString());
        // Uses the application context, so the DAO holds no reference to this activity after it
        // finishes.
        new CourseDao(MyApplication.getAppContext()).insertCourses(entry);
    }
}
