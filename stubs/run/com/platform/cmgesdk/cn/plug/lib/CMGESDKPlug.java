/*
 * Stand-in for the payment plug com.platform.cmgesdk.cn.plug.lib.CMGESDKPlug, which CMGEInvoke finds by
 * name at run time (not served). A billing stand-in: nothing is ever paid. It records every call
 * that reaches it, in order, so a test can see what the game asked for.
 */
package com.platform.cmgesdk.cn.plug.lib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CMGESDKPlug {

	// CMGEInvoke makes a new plug for every call, so what reached it is kept per class.
	private static final List<String> calls = new ArrayList<String>();

	public CMGESDKPlug() {
	}

	public void init(Activity context, String tokenUrl, String orderUrl, String appKey, String rsaPr) {
		record("init", context.getPackageName(), tokenUrl, orderUrl, appKey, rsaPr);
	}

	/**
	 * Opens the payment of an order; the stand-in only records it, unpaid.
	 */
	public void show(String serverId, String serveName, String roleId, String roleName,
			String professionId, String level, String money, String orderId, int isSecond) {
		record("show", serverId, serveName, roleId, roleName, professionId, level, money, orderId,
				String.valueOf(isSecond), "unpaid");
	}

	public void onDestroy() {
		record("onDestroy");
	}

	private static synchronized void record(String... call) {
		calls.add(String.join(" ", call));
	}

	/** Every call so far, one line each: the method name and its arguments. */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}
}
