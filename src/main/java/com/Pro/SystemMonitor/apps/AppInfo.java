/*
 * Builds one PInfo per installed package from the PackageManager. It copies the label, package
 * name, version name and code, and icon, and can leave out system apps.
 */
package com.Pro.SystemMonitor.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Lists the apps installed on the device.
 */
public class AppInfo {

	private Context context;

	public AppInfo(Context context) {
		this.context = context;
	}

	/**
	 * Apps flagged FLAG_SYSTEM are left out unless getSysPackages is true.
	 */
	public ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
		ArrayList<PInfo> res = new ArrayList<PInfo>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo p : pm.getInstalledPackages(0)) {
			// A package is skipped only when system packages are unwanted and its FLAG_SYSTEM bit
			// is set; flags of 0 are kept.
			if (!getSysPackages && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			PInfo newInfo = new PInfo();
			// loadLabel falls back to the package name when no label is set.
			newInfo.appname = p.applicationInfo.loadLabel(pm).toString();
			newInfo.pname = p.packageName;
			newInfo.versionName = p.versionName;
			newInfo.versionCode = p.versionCode;
			newInfo.icon = p.applicationInfo.loadIcon(pm);
			res.add(newInfo);
		}
		return res;
	}
}
