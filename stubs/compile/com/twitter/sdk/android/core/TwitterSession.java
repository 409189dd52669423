/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * A signed-in user, made from the sign-in's answer.
 */
public class TwitterSession {

	private final String userName;

	public TwitterSession(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
