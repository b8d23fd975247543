/*
 * Shows the first row of the academic table as a vertical list. onCreateView inflates the layout
 * and attaches a linear layout manager. loadAcademicInfo then reads columns a to e from that row,
 * closes the database and hands the five strings to an AcademicAdapter.
 */
package com.raltetia.UTimetable;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.database.AppDatabaseHelper;

import java.util.ArrayList;

public class Fragment_One extends Fragment
{
	private RecyclerView recyclerView;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState){

		View view = inflater.inflate(R.layout.fragment_one, null);
		recyclerView =  view.findViewById(R.id.rv_academic);

		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(linearLayoutManager);

		//加载学业信息
		loadAcademicInfo();

		return view;
	}

	private void loadAcademicInfo(){
		ArrayList<String> listInfo = new ArrayList<>();
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(MyApplication.getAppContext());
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Reads all columns with no filter or order, and only the first row returned is used.
		Cursor cursor = database.query("academic",null,null,null,null,null,null);
		try {
			// With an empty table the list stays empty and the adapter shows no rows.
			if(cursor.moveToFirst()) {
				String a = cursor.getString(cursor.getColumnIndex("a"));
				String b = cursor.getString(cursor.getColumnIndex("b"));
				String c = cursor.getString(cursor.getColumnIndex("c"));
				String d = cursor.getString(cursor.getColumnIndex("d"));
				String e = cursor.getString(cursor.getColumnIndex("e"));
				// The order a, b, c, d, e fixes the order of the rows on screen.
				listInfo.add(0,a);
				listInfo.add(1,b);
				listInfo.add(2,c);
				listInfo.add(3,d);
				listInfo.add(4,e);
			}
			cursor.close();
		} catch (Exception e) {
			// A failure is only logged, and the adapter still gets whatever was added, which may
			// be nothing.
			e.printStackTrace();
		} finally {
			if (database.isOpen()) {
				database.close();
			}
		}
		AcademicAdapter adapter = new AcademicAdapter(listInfo);
		recyclerView.setAdapter(adapter);
	}
}
