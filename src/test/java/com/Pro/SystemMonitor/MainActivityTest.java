/*
 * Runs MainActivity under Robolectric and checks each page through the text and views it shows.
 * start builds and resumes the activity. page switches the pager, runs the main looper so the
 * fragment transaction completes, and finds the fragment by its tag. text and rows flatten views
 * into "text;" strings, so one assertion covers a whole list. Tests set device state through
 * sticky broadcasts, shadows or installed packages before start, then send more broadcasts or move
 * the clock and idle the looper so receivers and timers run.
 */
package com.Pro.SystemMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Pro.SystemMonitor.adapter.AppsInfoListAdapter;
import com.Pro.SystemMonitor.fragment.AppsFragment;
import com.Pro.SystemMonitor.fragment.BatteryFragment;
import com.Pro.SystemMonitor.fragment.BluetoothFragment;
import com.Pro.SystemMonitor.fragment.CPUFragment;
import com.daimajia.swipe.util.Attributes;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Shows page i of the pager and returns its fragment. */
	private Fragment page(int i) {
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		pager.setCurrentItem(i, false);
		// The pager adds fragments through a transaction run on the main looper; without idling,
		// the lookup below may return null.
		idle();
		// FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
		// id>:<position>.
		return controller.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of a view and its children, each followed by ";". */
	private static String text(View v) {
		// Buttons are TextViews too, so their text counts.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + ";";
		}
		String s = "";
		// A view that is neither a TextView nor a ViewGroup, such as an ImageView, adds nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += text(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** The texts of every row the list's adapter makes. */
	private static String rows(View list) {
		ListView lv = (ListView) list;
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for every position,
			// including rows the ListView has not laid out.
			s += text(lv.getAdapter().getView(i, null, lv));
		}
		return s;
	}

	@Test
	public void pagerOffersTheFourPagesInOrder() {
		start();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		Class<?>[] fragments = { CPUFragment.class, BatteryFragment.class, BluetoothFragment.class, AppsFragment.class };
		String[] titles = { "CPU", "Battery", "Bluetooth", "Apps" };
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
			Fragment fragment = page(i);
			assertNotNull(fragment.getView());
			assertSame(fragments[i], fragment.getClass());
		}
	}

	@Test
	public void cpuPageShowsSharesAndRefreshesEveryTwoSecondsUntilPaused() {
		start();
		View page = page(0).getView();
		// Counts the cpu0, cpu1, ... directories under /sys on the machine running the test; the
		// page is expected to show this count.
		int cores = new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]+")).length;
		// One share, such as ": 12.5%;", with one decimal place.
		String pct = ": [0-9]+\\.[0-9]%;";
		// Passing the text as the message shows it when the match fails. A matching text looks
		// like System: 3.1%;User: 7.4%;Idle: 89.0%;Nice: 0.5%;Total Core: 8;Max Frequency: 2400
		// MHz;Min Frequency: 800 MHz;.
		assertTrue(text(page), text(page).matches("System" + pct + "User" + pct + "Idle" + pct + "Nice" + pct
				+ "Total Core: " + cores + ";Max Frequency: [0-9]+ MHz;Min Frequency: [0-9]+ MHz;"));
		PieGraph graph = (PieGraph) page.findViewById(R.id.graph);
		float sum = 0;
		for (PieSlice s : graph.getSlices()) {
			sum += s.getValue();
		}
		assertEquals(4, graph.getSlices().size());
		assertEquals(100, sum, 0.01);

		// Pausing and resuming restarts the refresh, so the two-second wait is counted from here.
		controller.pause().resume();
		PieSlice first = graph.getSlices().get(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		// At 1999 ms no refresh has run, so the same slice object is still first.
		assertSame(first, graph.getSlices().get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// At 2000 ms the refresh has put new slices in place. The check is on identity, not value,
		// since two samples can give equal shares.
		assertNotSame(first, graph.getSlices().get(0));

		controller.pause();
		first = graph.getSlices().get(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertSame(first, graph.getSlices().get(0));
	}

	/**
	 * Temperature 312 is in tenths of a degree, so it reads 31.2 °C; voltage is in millivolts. The
	 * level is left out so callers can add it or test without it.
	 */
	private static Intent battery(int plugged, int health, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_HEALTH, health)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
	}

	private static String batteryRows(String plugged, String health, String status) {
		return "Power Source;" + plugged + ";Technology;Li-ion;Temperature;31.2 \u00b0C;Voltage;4100 mV;Health;"
				+ health + ";Status;" + status + ";";
	}

	private static void assertPie(View page, float level) {
		PieGraph graph = (PieGraph) page.findViewById(R.id.graph);
		assertEquals(2, graph.getSlices().size());
		// Slice 0 holds the level and slice 1 the rest; for a level of 42 they are 42 and 58.
		assertEquals(level, graph.getSlices().get(0).getValue(), 0.001);
		assertEquals(100 - level, graph.getSlices().get(1).getValue(), 0.001);
	}

	@Test
	public void batteryPageShowsEachBroadcast() {
		// Sticky, so a receiver registered during start still gets it. Code 2 means USB for
		// plugged, good for health and charging for status.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(2, 2, 2).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		start();
		View page = page(1).getView();
		assertEquals("Level: 42%", ((TextView) page.findViewById(R.id.txtbatteryLevel)).getText().toString());
		assertPie(page, 42);
		assertEquals(batteryRows("USB", "Good", "Charging"), rows(page.findViewById(R.id.lvBatteryInfo)));

		// A plain broadcast after start reaches the live receiver: 1 is AC, 3 is overheat and 5 is
		// full.
		RuntimeEnvironment.getApplication().sendBroadcast(battery(1, 3, 5).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		idle();
		assertEquals("Level: 80%", ((TextView) page.findViewById(R.id.txtbatteryLevel)).getText().toString());
		assertPie(page, 80);
		assertEquals(batteryRows("AC", "Overheat", "Full"), rows(page.findViewById(R.id.lvBatteryInfo)));

		// Sent with no EXTRA_LEVEL, the page is expected to show a full pie, 100 and 0.
		RuntimeEnvironment.getApplication().sendBroadcast(battery(1, 3, 5));
		idle();
		assertPie(page, 100);
	}

	@Test
	public void batteryCodesReadAsWords() {
		// The index is the code sent. For plugged, codes 1, 2 and 4 have names and every other
		// code reads Battery; health and status read Unknown outside their named codes.
		String[] plugged = { "Battery", "AC", "USB", "Battery", "Wireless", "Battery", "Battery", "Battery", "Battery" };
		String[] health = { "Unknown", "Unknown", "Good", "Overheat", "Dead", "Over Voltage", "Unspecified Failure", "Cold", "Unknown" };
		String[] status = { "Unknown", "Unknown", "Charging", "Discharging", "Not Charging", "Full", "Unknown", "Unknown", "Unknown" };
		start();
		View page = page(1).getView();
		for (int code = 0; code < 9; code++) {
			RuntimeEnvironment.getApplication().sendBroadcast(battery(code, code, code));
			idle();
			assertEquals(batteryRows(plugged[code], health[code], status[code]), rows(page.findViewById(R.id.lvBatteryInfo)));
		}
	}

	@Test
	public void bluetoothPageShowsAdapterFollowsScanModeAndToggles() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setAddress("00:11:22:33:44:55");
		adapter.setName("Pixel");
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
		start();
		View page = page(2).getView();
		View list = page.findViewById(R.id.lvBluetoothInfo);
		assertEquals("MAC Address;00:11:22:33:44:55;Device Name;Pixel;Device Visibility;Connectable;", rows(list));

		Intent scan = new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		// CONNECTABLE_DISCOVERABLE reads Visible; putExtra on the reused Intent replaces the mode
		// for the next send.
		RuntimeEnvironment.getApplication().sendBroadcast(scan.putExtra(BluetoothAdapter.EXTRA_SCAN_MODE,
				BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE));
		idle();
		assertTrue(rows(list).endsWith("Device Visibility;Visible;"));
		// An unknown mode leaves the last shown visibility in place.
		RuntimeEnvironment.getApplication().sendBroadcast(scan.putExtra(BluetoothAdapter.EXTRA_SCAN_MODE, 12345));
		idle();
		assertTrue(rows(list).endsWith("Device Visibility;Visible;"));

		View button = page.findViewById(R.id.btnBluetooth);
		assertFalse(adapter.isEnabled());
		// Each click flips the adapter, which starts off here, and swaps the button's background
		// to match.
		button.performClick();
		assertTrue(adapter.isEnabled());
		// getDrawable makes a new Drawable on each call, so the check compares their shared
		// ConstantState instead.
		assertSame(controller.get().getDrawable(R.drawable.bluetooth_ico).getConstantState(),
				button.getBackground().getConstantState());
		button.performClick();
		assertFalse(adapter.isEnabled());
		assertSame(controller.get().getDrawable(R.drawable.bluetooth_disable).getConstantState(),
				button.getBackground().getConstantState());
	}

	@Test
	public void bluetoothPageWithoutAdapterShowsToast() {
		// With Bluetooth unsupported, the shadow gives no default adapter; the page must still
		// build a view and show a toast.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		start();
		assertNotNull(page(2).getView());
		assertEquals("Bluetooth adapter is not avaiable on your device", ShadowToast.getTextOfLatestToast());
	}

	private static void install(String name, String label, String version, int flags) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.versionName = version;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		// nonLocalizedLabel is what loadLabel returns as the app's name.
		p.applicationInfo.nonLocalizedLabel = label;
		p.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	@Test
	public void appsPageListsUserAppsAndRebuildsOnResume() {
		// AsyncTask work then runs at once on the calling thread, so once the looper is idled the
		// list is filled before the checks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		install("com.example.alpha", "Alpha", "1.0", 0);
		install("com.example.beta", "Beta", "2.1", 0);
		install("com.example.system", "System", "9", ApplicationInfo.FLAG_SYSTEM);
		start();
		ListView list = (ListView) page(3).getView().findViewById(R.id.lvAppsInfo);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String rows = rows(list);
		// The package name comes first because the package text view comes before the name and
		// version ones in the row's layout.
		assertTrue(rows, rows.contains("com.example.alpha;Alpha;1.0;"));
		assertTrue(rows, rows.contains("com.example.beta;Beta;2.1;"));
		// The app itself is a user app and is listed under its own label.
		assertTrue(rows, rows.contains("com.Pro.SystemMonitor;System Monitor;"));
		assertFalse(rows, rows.contains("com.example.system"));
		// Single mode lets only one row be swiped open at a time.
		assertEquals(Attributes.Mode.Single, ((AppsInfoListAdapter) list.getAdapter()).getMode());

		install("com.example.gamma", "Gamma", "3.0", 0);
		// The package is added after the first load. Pausing and resuming makes the page load
		// again, and idling delivers the new list.
		controller.pause().resume();
		idle();
		assertTrue(rows(list).contains("com.example.gamma;Gamma;3.0;"));
	}
}
