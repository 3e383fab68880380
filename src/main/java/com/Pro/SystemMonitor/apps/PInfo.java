/*
 * Plain holder filled field by field by AppInfo; strings start empty and the icon starts null.
 */
package com.Pro.SystemMonitor.apps;

import android.graphics.drawable.Drawable;

/**
 * One installed app.
 */
public class PInfo {
	public String appname = "";
	public String pname = "";
	public String versionName = "";
	public int versionCode = 0;
	public Drawable icon;
}
