/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * Holds the auth config and the signed-in session. Null until Twitter.initialize has run.
 */
public class TwitterCore {

	static TwitterCore instance;

	private final TwitterAuthConfig authConfig;
	private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

	TwitterCore(TwitterAuthConfig authConfig) {
		this.authConfig = authConfig;
	}

	public static TwitterCore getInstance() {
		return instance;
	}

	public TwitterAuthConfig getAuthConfig() {
		return authConfig;
	}

	public SessionManager<TwitterSession> getSessionManager() {
		return sessionManager;
	}
}
