/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * The data a successful call hands to Callback.success.
 */
public class Result<T> {

	public final T data;

	public Result(T data) {
		this.data = data;
	}
}
