/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Plain sign-in: authorize starts the sign-in screen (ACTION_SIGN_IN, with the consumer key and
 * secret) for result; its answer, passed on to onActivityResult, makes the active session from the
 * user name it returns (RESULT_OK) or fails (anything else).
 */
public class TwitterAuthClient {

	public static final int REQUEST_CODE = 140;
	public static final String ACTION_SIGN_IN = "com.twitter.sdk.android.core.identity.SIGN_IN";
	public static final String EXTRA_CONSUMER_KEY = "consumer_key";
	public static final String EXTRA_CONSUMER_SECRET = "consumer_secret";
	public static final String EXTRA_USER_NAME = "screen_name";

	private Callback<TwitterSession> callback;

	public void authorize(Activity activity, Callback<TwitterSession> callback) {
		this.callback = callback;
		TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
		Intent intent = new Intent(ACTION_SIGN_IN);
		intent.putExtra(EXTRA_CONSUMER_KEY, authConfig.getConsumerKey());
		intent.putExtra(EXTRA_CONSUMER_SECRET, authConfig.getConsumerSecret());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other screens, or with no sign-in waiting, are not ours.
		if (requestCode != REQUEST_CODE || callback == null) {
			return;
		}
		Callback<TwitterSession> pending = callback;
		callback = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			TwitterSession session = new TwitterSession(data.getStringExtra(EXTRA_USER_NAME));
			TwitterCore.getInstance().getSessionManager().setActiveSession(session);
			pending.success(new Result<TwitterSession>(session));
		} else {
			pending.failure(new TwitterException("Sign-in failed or was canceled, result " + resultCode));
		}
	}
}
