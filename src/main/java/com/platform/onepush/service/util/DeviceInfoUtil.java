/*
 * Gives static device facts from Build, a foreground check through ActivityManager, and an MD5
 * signature through BTTools.
 */
package com.platform.onepush.service.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.platform.sdk.tools.BTTools;

import java.util.List;

public class DeviceInfoUtil {

	/**
	 * True when this app's process is the one the user sees.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// The list can be null, which counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process named after the package is checked; a match that is not
			// IMPORTANCE_FOREGROUND returns false.
			if (context.getPackageName().equals(process.processName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The lower-case hex MD5 of the UTF-8 bytes of str.
	 */
	public static String sign(String str) {
		// Returns an empty string when MD5 is unavailable, as getMD5 does.
		return BTTools.getMD5(str);
	}
}
