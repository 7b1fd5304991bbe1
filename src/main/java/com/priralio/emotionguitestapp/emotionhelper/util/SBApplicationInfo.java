package com.priralio.emotionguitestapp.emotionhelper.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package information: this app's version name and whether another app is installed.
 */
public class SBApplicationInfo {

	/** versionName of this app, or "" if it cannot be read. */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			SBDebugLog.e("SBApplicationInfo", e.toString());
			return "";
		}
	}

	/** True if the package is installed on the device. */
	public static boolean installAppCheck(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
