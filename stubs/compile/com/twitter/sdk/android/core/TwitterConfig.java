/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * What Twitter.initialize is set up with.
 */
public class TwitterConfig {

	final TwitterAuthConfig twitterAuthConfig;

	private TwitterConfig(Builder builder) {
		this.twitterAuthConfig = builder.twitterAuthConfig;
	}

	public static class Builder {

		private TwitterAuthConfig twitterAuthConfig;

		public Builder(Context context) {
		}

		public Builder logger(DefaultLogger logger) {
			return this;
		}

		public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
			this.twitterAuthConfig = authConfig;
			return this;
		}

		public Builder debug(boolean debug) {
			return this;
		}

		public TwitterConfig build() {
			return new TwitterConfig(this);
		}
	}
}
