/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

/**
 * Keeps the active session in memory; null until a sign-in succeeds.
 */
public class SessionManager<T> {

	private T activeSession;

	public T getActiveSession() {
		return activeSession;
	}

	public void setActiveSession(T session) {
		this.activeSession = session;
	}
}
