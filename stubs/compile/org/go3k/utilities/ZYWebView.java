/*
 * Stand-in for the game engine's web view extension org.go3k.utilities.ZYWebView (part of the engine,
 * not served here). BaseSdk only hands it the game's activity; the stand-in keeps it.
 */
package org.go3k.utilities;

import android.app.Activity;

public class ZYWebView {

	private static Activity activity;

	public static void setActivity(Activity activity) {
		ZYWebView.activity = activity;
	}
}
