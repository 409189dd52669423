/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * The logger given to TwitterConfig, with its android.util.Log level.
 */
public class DefaultLogger {

	public DefaultLogger(int logLevel) {
	}
}
