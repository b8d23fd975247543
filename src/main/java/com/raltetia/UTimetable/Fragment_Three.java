/*
 * Shows the static fragment_three layout without loading any data. It is inflated with a null
 * parent, so the root's layout_ attributes are not applied then, and the lint warning about that
 * is suppressed.
 */
package com.raltetia.UTimetable;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Three extends Fragment {
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
    	return inflater.inflate(R.layout.fragment_three, null);
    }

}
