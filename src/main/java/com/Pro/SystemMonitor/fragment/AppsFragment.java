package com.Pro.SystemMonitor.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Pro.SystemMonitor.R;
import com.Pro.SystemMonitor.adapter.AppsInfoListAdapter;
import com.Pro.SystemMonitor.apps.AppInfo;
import com.Pro.SystemMonitor.apps.PInfo;
import com.daimajia.swipe.util.Attributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Lists installed apps in a swipeable list under a banner ad. The list is rebuilt on every resume,
 * not once per view.
 */
public class AppsFragment extends Fragment{

	private ListView lvAppsInfo;
	private AppsInfoListAdapter adapter;
	private AppInfo appInfo = null;
	private AdView adView = null;
	private AdRequest bannerRequest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.apps_fragment_layout, container, false);
		
		// init view
		lvAppsInfo = (ListView)root.findViewById(R.id.lvAppsInfo);
		
		// Load Ad
		adView = (AdView)root.findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder()
        .build();
		adView.loadAd(bannerRequest);
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new AppInfo is made on each resume, before the task starts. The task reads this field
		// from its background thread.
		appInfo = new AppInfo(getActivity());
		new RunningAppsTask().execute();
	}
	
	private class RunningAppsTask extends AsyncTask<Void, Void, ArrayList<PInfo>>{
		
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			// This dialog covers the screen until onPostExecute dismisses it, on the UI thread.
			// If the activity goes first, the dialog goes with it.
			pd = ProgressDialog.show(getActivity(), "", "Please wait...");
		}

		@Override
		protected ArrayList<PInfo> doInBackground(Void... params) {
			return appInfo.getInstalledApps(false);
		}

		@Override
		protected void onPostExecute(ArrayList<PInfo> result) {
			// A rotation or exit before the list loads leaves no activity; its dialog went with it.
			if (getActivity() == null) {
				return;
			}
			pd.dismiss();
			// A new adapter is made on each run, so results from earlier resumes are replaced.
			adapter = new AppsInfoListAdapter(getActivity(), result);
			lvAppsInfo.setAdapter(adapter);
			adapter.setMode(Attributes.Mode.Single);
		}
		
	}
}
