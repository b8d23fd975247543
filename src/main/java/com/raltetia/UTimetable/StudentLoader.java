/*
 * Reads the first row of the student table, turns eleven of its columns into labelled strings and
 * shows them in Fragment_Two's list through an AcademicAdapter. The helper, database and cursor
 * are stored in the fragment's fields rather than in locals. The fragment's recyclerView must be
 * set before run is called.
 */
package com.raltetia.UTimetable;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AppDatabaseHelper;

import java.util.ArrayList;

class StudentLoader implements Runnable {

	final Fragment_Two fragment;
	StudentLoader(Fragment_Two fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ArrayList<String> listInfo = new ArrayList<>();
		fragment.dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
		fragment.database = fragment.dbHelper.getReadableDatabase();

		fragment.cursor = fragment.database.query("student",null,null,null,null,null,null);
		try {
			// An empty table leaves the list empty, so no rows are shown.
			if(fragment.cursor.moveToFirst()) {
				String xh = fragment.cursor.getString(fragment.cursor.getColumnIndex("xh"));
				String xm = fragment.cursor.getString(fragment.cursor.getColumnIndex("xm"));
				String xb = fragment.cursor.getString(fragment.cursor.getColumnIndex("xb"));
				String sr = fragment.cursor.getString(fragment.cursor.getColumnIndex("sr"));
				String syd = fragment.cursor.getString(fragment.cursor.getColumnIndex("syd"));
				String xy = fragment.cursor.getString(fragment.cursor.getColumnIndex("xy"));
				String rxnf = fragment.cursor.getString(fragment.cursor.getColumnIndex("rxnf"));
				String zy = fragment.cursor.getString(fragment.cursor.getColumnIndex("zy"));
				String sf = fragment.cursor.getString(fragment.cursor.getColumnIndex("sf"));
				String bj = fragment.cursor.getString(fragment.cursor.getColumnIndex("bj"));
				String zzmm = fragment.cursor.getString(fragment.cursor.getColumnIndex("zzmm"));
				// Each value gets its Chinese label in front, and a null column appears as the
				// text null after its label.
				listInfo.add(0,"学号："+xh);
				listInfo.add(1,"姓名："+xm);
				listInfo.add(2,"性别："+xb);
				listInfo.add(3,"生日："+sr);
				listInfo.add(4,"生源："+syd);
				listInfo.add(5,"学院："+xy);
				listInfo.add(6,"年级："+rxnf);
				listInfo.add(7,"专业："+zy);
				listInfo.add(8,"师范："+sf);
				listInfo.add(9,"班级："+ bj);
				listInfo.add(10,"政治面貌:"+zzmm);
			}
			fragment.cursor.close();
		} catch (Exception e) {
			// Errors are only logged, and whatever entries were added still reach the adapter.
			e.printStackTrace();
		} finally {
			if (fragment.database.isOpen()) {
				fragment.database.close();
			}
		}
		// AcademicAdapter is reused here as a plain list of strings.
		AcademicAdapter adapter = new AcademicAdapter(listInfo);
		fragment.recyclerView.setAdapter(adapter);
	}
}
