/*
 * Shows a list of Item as item_row rows, putting each title and value into two TextViews; ids are
 * just positions.
 */
package com.Pro.SystemMonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Pro.SystemMonitor.R;
import com.Pro.SystemMonitor.model.Item;

import java.util.ArrayList;

/**
 * Shows each Item as a row of its title and value.
 */
public class ItemListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Item> mList;

	public ItemListAdapter(Context context, ArrayList<Item> mList) {
		this.context = context;
		this.mList = mList;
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
		// The ListView hands back a recycled row when it has one. That row still shows the old
		// item's text, which is why both fields are set on every call.
		if (convertView == null) {
			// Passing parent with false gives the row its layout params without attaching it,
			// because the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
		}
		Item item = mList.get(position);
		((TextView) convertView.findViewById(R.id.txtTitle)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.txtValue)).setText(item.getValue());
		return convertView;
	}
}
