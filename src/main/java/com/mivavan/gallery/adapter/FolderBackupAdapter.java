package com.mivavan.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mivavan.gallery.model.ModelFolderBackup;

import java.util.ArrayList;

/**
 * Rows of the Settings folder pickers: each ModelFolderBackup's name with a single-choice mark on
 * the row chosen through setSelected. The list is the caller's own, so its additions show after
 * notifyDataSetChanged; the mark stays on the chosen folder when rows are inserted before it.
 */
public class FolderBackupAdapter extends BaseAdapter {
	private final ArrayList mList;
	private final LayoutInflater mInflater;
	private Object mSelected;

	public FolderBackupAdapter(Context context, ArrayList list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setSelected(int position) {
		mSelected = mList.get(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null) {
			row = (CheckedTextView) mInflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		ModelFolderBackup folder = (ModelFolderBackup) mList.get(position);
		row.setText(folder.getmFolderBackup());
		row.setChecked(folder == mSelected);
		return row;
	}
}
