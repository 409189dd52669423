/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * Entry point: initialize sets up TwitterCore with the app's config (a new one, with no session, on
 * every call).
 */
public class Twitter {

	public static void initialize(TwitterConfig config) {
		TwitterCore.instance = new TwitterCore(config.twitterAuthConfig);
	}
}
