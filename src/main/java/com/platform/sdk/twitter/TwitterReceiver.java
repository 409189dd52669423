/*
 * Turns the tweet composer's upload-success, upload-failure and compose-cancel broadcasts into
 * calls on the listener that TwitterSDK last stored, ignoring any other action.
 */
package com.platform.sdk.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 分享回调接受器Receiver  注册  androidManifest.xml
 */
public class TwitterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(action)) {
        	// Relies on compose or composeNative having stored a listener before the broadcast
        	// arrives.
        	TwitterSDK.getInstance().getTwitterListener().onSuccess();
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(action)) {
        	TwitterSDK.getInstance().getTwitterListener().onFailed();
        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(action)) {
        	TwitterSDK.getInstance().getTwitterListener().onCanceled();
        }
	}

}
