/*
 * Feeds a list of PInfo to a swipe list view. generateView inflates a new apps_item_row, and
 * fillValues copies one entry's icon, label, version name and package name into it.
 * getSwipeLayoutResourceId returns swipe, the id of the swipe layout inside each row.
 */
package com.Pro.SystemMonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Pro.SystemMonitor.R;
import com.Pro.SystemMonitor.apps.PInfo;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;

/**
 * Shows each app's icon, name and version; a swipe shows its package name beneath.
 */
public class AppsInfoListAdapter extends BaseSwipeAdapter {

	private Context context;
	/**
	 * Held by reference, not copied. getCount, getItem and fillValues all read it by position, so
	 * changes to it reach the rows only after the list view refreshes.
	 */
	private ArrayList<PInfo> mList;

	public AppsInfoListAdapter(Context context, ArrayList<PInfo> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.apps_item_row, parent, false);
	}

	@Override
	public void fillValues(int position, View convertView) {
		PInfo info = mList.get(position);
		((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(info.icon);
		((TextView) convertView.findViewById(R.id.txtAppName)).setText(info.appname);
		((TextView) convertView.findViewById(R.id.txtVersion)).setText(info.versionName);
		((TextView) convertView.findViewById(R.id.txtPackage)).setText(info.pname);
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
		// Ids are just positions, so an id no longer points to the same app once the list is
		// reordered.
		return position;
	}
}
