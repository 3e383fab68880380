/*
 * Shows CPU time split into system, user, idle and nice, both as an animated four-slice pie and as
 * percentages, along with the core count and the max and min frequencies. The updater Runnable
 * refreshes everything through UpdateText and reposts itself every two seconds on the handler.
 * onResume starts this loop and onPause removes the pending post, so it runs only while the
 * fragment is resumed. The core count is read once in onCreateView, while frequencies are reread
 * on every refresh through CPUHelpher.
 */
package com.Pro.SystemMonitor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.Pro.SystemMonitor.R;
import com.Pro.SystemMonitor.cpuhelpher.CPUHelpher;
import com.Pro.SystemMonitor.cpuhelpher.CPUInfo;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class CPUFragment extends Fragment {
	
	private Handler handler;
	private PieGraph pieGraph;
	private TextView txtSystem;
	private TextView txtUser;
	private TextView txtIdle;
	private TextView txtNice;
	private TextView txtCore;
	private TextView txtMax;
	private TextView txtMin;
	private CPUInfo cpuInfo;
	/**
	 * Set once by GetNumberOfCores during view creation and shown unchanged on each refresh.
	 */
	private int NUMBER_OF_CORES;
	private AdView adView = null;
	private AdRequest bannerRequest;
	/**
	 * "0.0" keeps exactly one decimal place, so 12.345 shows as 12.3 and 0 as 0.0.
	 */
	private DecimalFormat nf;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cpu_fragment_layout, container, false);
		// Init views
		pieGraph = (PieGraph) root.findViewById(R.id.graph);
		txtSystem = (TextView) root.findViewById(R.id.txtSystem);
		txtUser = (TextView) root.findViewById(R.id.txtUser);
		txtIdle = (TextView) root.findViewById(R.id.txtIdle);
		txtNice = (TextView) root.findViewById(R.id.txtNice);
		txtCore = (TextView) root.findViewById(R.id.txtCore);
		txtMax = (TextView) root.findViewById(R.id.txtMax);
		txtMin = (TextView) root.findViewById(R.id.txtMin);
		
		// Load Ad
     	adView = (AdView)root.findViewById(R.id.adView);
     	bannerRequest = new AdRequest.Builder()
             .build();
     	adView.loadAd(bannerRequest);
     	
		cpuInfo = new CPUInfo();
		GetNumberOfCores();
		// Created on the UI thread, so posted updates run there and can touch the views; it must
		// exist before onResume starts the loop.
		handler = new Handler();
		nf = new DecimalFormat("0.0");
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs one refresh immediately, then schedules the next.
		updater.run();
	}
	
	private Runnable updater = new Runnable() {
		
		@Override
		public void run() {
			UpdateText();
			// Clearing any pending post first keeps a single update queued, so calling run from
			// onResume while a post is still waiting does not start a second loop.
			handler.removeCallbacks(updater);
			handler.postDelayed(updater, 2000);
		}
	};
	
	private void UpdateText() {
		// Refreshes cpuInfo before any of its getters is read for the pie and the texts below.
		cpuInfo.update();
		pieGraph.removeSlices();

		PieSlice slice1 = new PieSlice();
		PieSlice slice2 = new PieSlice();
		PieSlice slice3 = new PieSlice();
		PieSlice slice4 = new PieSlice();

		slice1.setTitle("System");
		slice1.setColor(Color.parseColor("#f40ba4"));
		slice1.setValue(cpuInfo.getSyspct());
		pieGraph.addSlice(slice1);

		slice2.setTitle("User");
		slice2.setColor(Color.parseColor("#f4b50b"));
		slice2.setValue(cpuInfo.getUserpct());
		pieGraph.addSlice(slice2);

		slice3.setTitle("Idle");
		slice3.setColor(Color.parseColor("#99CC00"));
		slice3.setValue(cpuInfo.getIdlepct());
		pieGraph.addSlice(slice3);

		slice4.setTitle("Nice");
		slice4.setColor(Color.parseColor("#11a6dd"));
		slice4.setValue(cpuInfo.getNicepct());
		pieGraph.addSlice(slice4);

		// Each slice's goal is set to its own value so the animation ends on the figures just
		// assigned.
		for (PieSlice s : pieGraph.getSlices()) {
			s.setGoalValue(s.getValue());
			pieGraph.setDuration(1000);
			pieGraph.setInterpolator(new AccelerateDecelerateInterpolator());
			pieGraph.animateToGoalValues();
		}
		// Values not above zero are shown as 0 in the text, so -0.4 shows as 0.0; the pie above
		// still gets the raw values.
		double system = 0;
		if (cpuInfo.getSyspct() > 0f)
			system = cpuInfo.getSyspct();

		double user = 0;
		if (cpuInfo.getUserpct() > 0f)
			user = cpuInfo.getUserpct();

		double idle = 0;
		if (cpuInfo.getIdlepct() > 0f)
			idle = cpuInfo.getIdlepct();

		double nicePct = 0;
		if (cpuInfo.getNicepct() > 0f)
			nicePct = cpuInfo.getNicepct();

		txtSystem.setText("System: " + nf.format(system) + "%");
		txtUser.setText("User: " + nf.format(user) + "%");
		txtIdle.setText("Idle: " + nf.format(idle) + "%");
		txtNice.setText("Nice: " + nf.format(nicePct) + "%");
		txtCore.setText("Total Core: " + NUMBER_OF_CORES);

		// The helper returns strings that are parsed as whole numbers; Integer.parseInt throws
		// NumberFormatException if one is not numeric.
		int max = Integer.parseInt(CPUHelpher.getMaxCPUFreq());
		int min = Integer.parseInt(CPUHelpher.getMinCPUFreq());

		// Integer division by 1000 drops the remainder, so 1512000 shows as 1512 MHz and 999 as 0
		// MHz.
		txtMax.setText("Max Frequency: " + max / 1000 + " MHz");
		txtMin.setText("Min Frequency: " + min / 1000 + " MHz");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the two-second loop; without this the updater would keep reposting itself while
		// the screen is paused.
		handler.removeCallbacks(updater);
	}
	
	private void GetNumberOfCores() {
        // Accepts only names made of "cpu" followed by digits, such as cpu0 or cpu7, so entries
        // like cpufreq or cpuidle are not counted.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        //Get directory containing CPU info
        File dir = new File("/sys/devices/system/cpu/");
        //Filter to only list the devices we care about
        File[] files = dir.listFiles(new CpuFilter());
        // The core count is the number of matching entries, so cpu0 through cpu3 give 4.
        NUMBER_OF_CORES = files.length;
    }
}
