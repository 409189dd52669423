/*
 * Base for feature classes that keep the game Activity and reach its content FrameLayout to add
 * views to.
 */
package com.platform.unitils;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 功能类基类，持有游戏Activity
 */
public class FunctionBase {

	protected Activity activity;

	public FunctionBase(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 当前activity的根view
	 */
	protected FrameLayout getRootView() {
		return activity.findViewById(android.R.id.content);
	}
}
