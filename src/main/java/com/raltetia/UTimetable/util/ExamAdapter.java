/*
 * ListView adapter over a list of ExamEntry, inflating one exam_item row per exam and filling four
 * text views from the exam's name, time, room and course name. It keeps the list reference it was
 * given, so changes to that list appear once the list view redraws.
 */
package com.raltetia.UTimetable.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.database.ExamEntry;

import java.util.List;

/**
 * 考场列表：每行考试名称、时间、地点、课程名。
 */
public class ExamAdapter extends BaseAdapter {
    private List<ExamEntry> entries;
    private Context context;

    public ExamAdapter(List<ExamEntry> entries, Context context) {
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
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated only when there is none to reuse, and all four
        // fields are set below so no text from an earlier exam remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_item, parent, false);
        }
        // position must lie within the list, otherwise get throws IndexOutOfBoundsException.
        ExamEntry entry = entries.get(position);
        ((TextView) convertView.findViewById(R.id.exam_name)).setText(entry.getExamName());
        ((TextView) convertView.findViewById(R.id.exam_time)).setText(entry.getExamTime());
        ((TextView) convertView.findViewById(R.id.exam_place)).setText(entry.getExamRoom());
        ((TextView) convertView.findViewById(R.id.exam_course)).setText(entry.getCourseName());
        return convertView;
    }
}
