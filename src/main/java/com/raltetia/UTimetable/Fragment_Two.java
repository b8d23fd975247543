/*
 * Shows the student record as a vertical list, with the loading done by a StudentLoader on a new
 * thread. The loader writes into the package-visible dbHelper, database and cursor fields and
 * reads recyclerView. So onCreateView must assign recyclerView and its layout manager before
 * loadStudentInfo starts the thread.
 */
package com.raltetia.UTimetable;

import android.annotation.SuppressLint;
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

import com.raltetia.UTimetable.database.AppDatabaseHelper;

public class Fragment_Two extends Fragment {

    SQLiteDatabase database;

    RecyclerView recyclerView;

    AppDatabaseHelper dbHelper;

    Cursor cursor;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
    	View view = inflater.inflate(R.layout.fragment_two, null);
        recyclerView =  view.findViewById(R.id.rv_student);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //加载个人信息
        loadStudentInfo();

        return view;
    }

    @SuppressLint("HandlerLeak")
    private void loadStudentInfo(){
    	// Returns at once, and the loader attaches the adapter later, so the list is empty until
    	// it finishes.
    	new Thread(new StudentLoader(this)).start();
    }
}
