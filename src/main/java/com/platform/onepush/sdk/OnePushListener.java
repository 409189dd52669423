package com.platform.onepush.sdk;

/**
 * Told by OnePushSDK when the push service is bound and when it is lost.
 */
public interface OnePushListener {
	void onServiceConnected();

	void onServiceDisconnected();
}
