/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * Answer of an asynchronous call such as TwitterAuthClient.authorize.
 */
public abstract class Callback<T> {

	public abstract void success(Result<T> result);

	public abstract void failure(TwitterException exception);
}
