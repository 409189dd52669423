/*
 * Stand-in for the WeChat share module com.platform.weixin.ShareHelper, which BaseSdk finds by name at
 * run time (not served). initWX keeps the context the module registers with; shareWeixin records
 * what it was asked to share and, as the module does when WeChat returns from the share, answers
 * through BaseSdk.shareBack() on the main thread.
 */
package com.platform.weixin;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import newsdk.base.BaseSdk;

public class ShareHelper {

	private static Context context;
	private static final List<JSONObject> shared = new ArrayList<JSONObject>();

	public static void initWX(Context context) {
		ShareHelper.context = context;
	}

	public static void shareWeixin(JSONObject prms) {
		synchronized (shared) {
			shared.add(prms);
		}
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BaseSdk.shareBack();
			}
		});
	}

	/** What was handed to shareWeixin so far, in order. */
	public static List<JSONObject> shared() {
		synchronized (shared) {
			return new ArrayList<JSONObject>(shared);
		}
	}

	public static void clear() {
		synchronized (shared) {
			shared.clear();
		}
	}
}
