/*
 * Binds a list of strings to a RecyclerView. Each row is inflated from academic_item and shows one
 * string in its TextView.
 */
package com.raltetia.UTimetable;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

class AcademicAdapter extends RecyclerView.Adapter<AcademicAdapter.TextHolder> {

	/**
	 * Held by reference, so the rows show the caller's list as it stands, and the item count is
	 * that list's size.
	 */
	private ArrayList<String> items = null;

	AcademicAdapter(ArrayList<String> listInfo) {
		items = listInfo;
	}

	@Override
	public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.academic_item, parent, false);
		return new TextHolder(view);
	}

	@Override
	public void onBindViewHolder(TextHolder holder, int position) {
		holder.label.setText(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Keeps the row's text view found once, so binding only has to set its text.
	 */
	class TextHolder extends RecyclerView.ViewHolder {
		public TextView label;

		public TextHolder(View itemView) {
			super(itemView);
			label = itemView.findViewById(R.id.text);
		}
	}
}
