/*
 * Shows the Bluetooth MAC address, device name and scan-mode visibility in a list, and offers a
 * button that turns the adapter on or off. The list is rebuilt by the same three steps,
 * GetScanMode then GetBluetoothInfo then DisplayList, both in onResume and whenever a
 * scan-mode-changed broadcast arrives. strMode carries the label between the first two steps. With
 * no adapter, a toast says so, onResume skips the list and the button does nothing. The receiver
 * is registered in onCreateView and unregistered in onDestroy.
 */
package com.Pro.SystemMonitor.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.Pro.SystemMonitor.R;
import com.Pro.SystemMonitor.adapter.ItemListAdapter;
import com.Pro.SystemMonitor.model.Item;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class BluetoothFragment extends Fragment implements View.OnClickListener {

	private BluetoothAdapter bAdapter;
	private Button btnBluetooth;
	private ListView lvBluetoothInfo;
	/**
	 * Keeps the last scan-mode label; GetScanMode overwrites it only for the three modes it knows,
	 * so until one of them is seen it keeps this starting value.
	 */
	private String strMode = "nnnn";
	private ArrayList<Item> mList;
	private ItemListAdapter adapter;
	private AdView adView = null;
	private AdRequest bannerRequest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.bluetooth_fragment_layout, container, false);
		// init views
		btnBluetooth = (Button)root.findViewById(R.id.btnBluetooth);
		btnBluetooth.setOnClickListener(this);
		lvBluetoothInfo = (ListView)root.findViewById(R.id.lvBluetoothInfo);
		
		// Load Ad
     	adView = (AdView)root.findViewById(R.id.adView);
     	bannerRequest = new AdRequest.Builder()
             .build();
     	adView.loadAd(bannerRequest);
     	
		bAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth; onResume and onClick check
		// for this before touching bAdapter.
		if (bAdapter == null) {
			Toast.makeText(getActivity(),
					"Bluetooth adapter is not avaiable on your device",
					Toast.LENGTH_LONG).show();
		} else {
			// The icon reflects the adapter state at view creation; afterwards only onClick
			// changes it.
			if (bAdapter.isEnabled()) {
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_ico);
			} else {
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_disable);
			}
		}
		getActivity().registerReceiver(bReceiver, new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
		return root;
	}

	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
				// ERROR is the default when the extra is missing; GetScanMode matches no case for
				// it, so the previous label stays.
				int mode = intent.getIntExtra(
						BluetoothAdapter.EXTRA_SCAN_MODE,
						BluetoothAdapter.ERROR);
				GetScanMode(mode);
				GetBluetoothInfo(strMode);
				DisplayList();
			}
		}
	};

	/**
	 * Translates a scan-mode constant into the visibility label stored in strMode; any other value
	 * leaves strMode as it was.
	 */
	private void GetScanMode(int mode) {
        switch (mode) {
        case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
            strMode = "Connectable";
            break;
        case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
            strMode = "Visible";
            break;
        case BluetoothAdapter.SCAN_MODE_NONE:
            strMode = "Not visible";
            break;
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reads the current mode directly, so the list is filled as soon as the screen shows
		// without waiting for a broadcast.
		if (bAdapter != null) {
			int mode = bAdapter.getScanMode();
			GetScanMode(mode);
			GetBluetoothInfo(strMode);
			DisplayList();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(bReceiver);
	}
	
	private void DisplayList() {
		// A new adapter replaces the old one each time, so the list shows the latest mList.
		adapter = new ItemListAdapter(getActivity(), mList);
		lvBluetoothInfo.setAdapter(adapter);
	}

	/**
	 * Rebuilds mList from scratch with three rows in fixed order: address, name, visibility;
	 * bAdapter must be non-null here.
	 */
	private void GetBluetoothInfo(String mode) {
		mList = new ArrayList<Item>();
		Item mItem = new Item("MAC Address", bAdapter.getAddress());
		Item mItem1 = new Item("Device Name", bAdapter.getName());
		Item mItem2 = new Item("Device Visibility", mode);
		
		mList.add(mItem);
		mList.add(mItem1);
		mList.add(mItem2);
	}

	@Override
	public void onClick(View v) {
		if (bAdapter != null) {
			if (!bAdapter.isEnabled()) {
				// enable() and disable() return before the adapter finishes changing state, so the
				// icon switches ahead of the actual change.
				bAdapter.enable();
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_ico);
			} else {
				bAdapter.disable();
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_disable);
			}
		}
	}
}
