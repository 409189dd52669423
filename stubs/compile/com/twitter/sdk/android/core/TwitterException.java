/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * Why a call failed, handed to Callback.failure.
 */
public class TwitterException extends RuntimeException {

	public TwitterException(String message) {
		super(message);
	}
}
