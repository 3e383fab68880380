/*
 * Builds the main screen: onCreate sets the activity_main layout and gives its ViewPager an
 * adapter whose page count and titles come from TITLES. The adapter makes a new fragment for each
 * position: CPU, battery, Bluetooth and apps, in that order.
 */
package com.Pro.SystemMonitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.Pro.SystemMonitor.fragment.AppsFragment;
import com.Pro.SystemMonitor.fragment.BatteryFragment;
import com.Pro.SystemMonitor.fragment.BluetoothFragment;
import com.Pro.SystemMonitor.fragment.CPUFragment;

/**
 * Holds the four pages in a ViewPager with a tab strip.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The order must match the switch in getItem, since index i titles position i. The length is
	 * the page count, so a title added here also adds a page, which gets the apps fragment until a
	 * case is added.
	 */
	private static final String[] TITLES = { "CPU", "Battery", "Bluetooth", "Apps" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0: return new CPUFragment();
				case 1: return new BatteryFragment();
				case 2: return new BluetoothFragment();
				default: return new AppsFragment();
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
	}
}
