/*
 * Shows the battery charge as an animated two-slice pie, a text level, and a list of power source,
 * technology, temperature, voltage, health and status. A broadcast receiver registered in
 * onCreateView for ACTION_BATTERY_CHANGED does all the work. Each broadcast clears and rebuilds
 * the pie, the level text and the list adapter from the intent's extras. The three lookup methods
 * turn the integer codes from those extras into labels. onDestroy unregisters the receiver, so it
 * stays registered from view creation until the fragment is destroyed.
 */
package com.Pro.SystemMonitor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.Pro.SystemMonitor.R;
import com.Pro.SystemMonitor.adapter.ItemListAdapter;
import com.Pro.SystemMonitor.model.Item;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class BatteryFragment extends Fragment{

	private PieGraph pieGraph;
    private TextView txtbatteryLevel;
    private ListView lvBatteryInfo;
    /**
     * Holds the last level read from EXTRA_LEVEL, used directly as the percentage shown.
     */
    private int batteryPCT;
    private ArrayList<Item> mList;
    private ItemListAdapter adapter;
    private AdView adView = null;
    private AdRequest bannerRequest;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.battery_fragment_layout, container, false);
		
		// init views
        pieGraph = (PieGraph) root.findViewById(R.id.graph);
        // -1 marks that no broadcast has been received yet.
        batteryPCT = -1;
        txtbatteryLevel = (TextView) root.findViewById(R.id.txtbatteryLevel);
        lvBatteryInfo = (ListView)root.findViewById(R.id.lvBatteryInfo);
        
        // Load Ad
     	adView = (AdView)root.findViewById(R.id.adView);
     	bannerRequest = new AdRequest.Builder()
             .build();
     	adView.loadAd(bannerRequest);
        
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here delivers the current
        // battery state right away and fills the views at once; the views above must already be
        // looked up because onReceive uses them.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		return root;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; the receiver keeps updating the views until
		// the fragment itself is destroyed.
		getActivity().unregisterReceiver(batteryReceiver);
	}
	
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {

        	// Falls back to 100 when the extra is missing; the value is used as a percentage
        	// directly, without dividing by EXTRA_SCALE.
        	batteryPCT = data.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
        	// Old slices are removed first so each broadcast leaves exactly two slices rather than
        	// adding to the previous ones.
        	pieGraph.removeSlices();

			PieSlice slice1 = new PieSlice();
			PieSlice slice2 = new PieSlice();

			slice1.setTitle("Battery Level 1");
			slice1.setColor(Color.parseColor("#99CC00"));
			slice1.setValue(batteryPCT);
			pieGraph.addSlice(slice1);

			slice2.setTitle("Battery Level 2");
			slice2.setColor(Color.parseColor("#77ad04"));
			// The second slice is the remaining share, and the tiny addition keeps it above zero:
			// at 100% it is 0.00001 rather than 0, at 62% it is 38.00001.
			slice2.setValue(100 - batteryPCT + 0.00001f);
			pieGraph.addSlice(slice2);

			// Each slice's goal is set to its own value, so the animation settles on the numbers
			// just assigned.
			for (PieSlice s : pieGraph.getSlices()) {
				s.setGoalValue(s.getValue());
				pieGraph.setDuration(1000);
				pieGraph.setInterpolator(new AccelerateDecelerateInterpolator());
				pieGraph.animateToGoalValues();
			}
			
			txtbatteryLevel.setText("Level: " + batteryPCT + "%");
			
			int health = data.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int plugged = data.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			String technology = data.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			int temp = data.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int voltage = data.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			int status = data.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			
			mList = new ArrayList<Item>();

			Item m1 = new Item("Power Source", getPlugged(plugged));
			mList.add(m1);
			Item m2 = new Item("Technology", technology);
			mList.add(m2);
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2 °C; dividing
			// by 10f keeps the decimal.
			Item m3 = new Item("Temperature", temp / 10f + " \u00b0C");
			mList.add(m3);
			// EXTRA_VOLTAGE is already in millivolts, so 4123 shows as 4123 mV.
			Item m4 = new Item("Voltage", voltage + " mV");
			mList.add(m4);
			Item m5 = new Item("Health", getBatteryHealth(health));
			mList.add(m5);
			Item m6 = new Item("Status", getBatteryStatus(status));
			mList.add(m6);

			// A new adapter over a fresh list replaces the old one on every broadcast.
			adapter = new ItemListAdapter(getActivity(), mList);
			lvBatteryInfo.setAdapter(adapter);
        }
    };
    
    /**
     * Maps an EXTRA_HEALTH code to a label; any code not listed, including the 0 default used when
     * the extra is missing, reads "Unknown".
     */
    private String getBatteryHealth(int pos) {
		String s = "";
		switch(pos) {
		case BatteryManager.BATTERY_HEALTH_UNKNOWN: s = "Unknown"; break;
		case BatteryManager.BATTERY_HEALTH_GOOD: s = "Good"; break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT: s = "Overheat"; break;
		case BatteryManager.BATTERY_HEALTH_DEAD: s = "Dead"; break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: s = "Over Voltage"; break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: s = "Unspecified Failure"; break;
		case BatteryManager.BATTERY_HEALTH_COLD: s = "Cold"; break;
		default: s = "Unknown"; break;
		}
		return s;
	}


	/**
	 * Maps an EXTRA_STATUS code to a label; unlisted codes and the 0 default read "Unknown", the
	 * same as BATTERY_STATUS_UNKNOWN.
	 */
	private String getBatteryStatus(int pos) {
		String s = "";
		switch(pos) {
		case BatteryManager.BATTERY_STATUS_UNKNOWN: s = "Unknown"; break;
		case BatteryManager.BATTERY_STATUS_CHARGING: s = "Charging"; break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING: s = "Discharging"; break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING: s = "Not Charging"; break;
		case BatteryManager.BATTERY_STATUS_FULL: s = "Full"; break;
		default: s = "Unknown"; break;
		}
		return s;
	}


	/**
	 * Anything other than AC, USB or wireless reads "Battery". That includes 0, the default when
	 * the extra is missing.
	 */
	private String getPlugged(int pos) {
		String s = "";
		switch(pos) {
		case BatteryManager.BATTERY_PLUGGED_AC: s = "AC"; break;
		case BatteryManager.BATTERY_PLUGGED_WIRELESS: s = "Wireless"; break;
		case BatteryManager.BATTERY_PLUGGED_USB: s = "USB"; break;
		default: s = "Battery"; break;
		}
		return s;
	}
}
