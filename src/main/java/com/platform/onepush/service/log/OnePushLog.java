/*
 * Writes debug messages to the Android log under the tag OnePush.
 */
package com.platform.onepush.service.log;

import android.util.Log;

public class OnePushLog {
	private static final String TAG = "OnePush";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
