/*
 * ListView adapter over a list of GradeEntry, inflating one grade_item row per course and filling
 * text views with the course name, credit, grade and grade point. The list passed in is kept by
 * reference and read on every getView, so its current contents are what gets drawn.
 */
package com.raltetia.UTimetable.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.database.GradeEntry;

import java.util.List;

/**
 * 成绩列表：每行课程名、学分、成绩、绩点。
 */
public class GradeAdapter extends BaseAdapter {
    private List<GradeEntry> entries;
    private Context context;

    public GradeAdapter(List<GradeEntry> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is returned as the id, so an id follows the position, not the grade.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and all four fields are overwritten, which keeps the
        // previous course's values from showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grade_item, parent, false);
        }
        // Throws IndexOutOfBoundsException if position is outside the list.
        GradeEntry entry = entries.get(position);
        ((TextView) convertView.findViewById(R.id.grade_course)).setText(entry.getCourseName());
        ((TextView) convertView.findViewById(R.id.grade_credit)).setText(entry.getCredit());
        ((TextView) convertView.findViewById(R.id.grade_score)).setText(entry.getGrade());
        ((TextView) convertView.findViewById(R.id.grade_point)).setText(entry.getGradePoint());
        return convertView;
    }
}
