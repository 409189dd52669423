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

	final DefaultLogger logger;
	final TwitterAuthConfig twitterAuthConfig;
	final boolean debug;

	private TwitterConfig(Builder builder) {
		this.logger = builder.logger;
		this.twitterAuthConfig = builder.twitterAuthConfig;
		this.debug = builder.debug;
	}

	public static class Builder {

		private DefaultLogger logger;
		private TwitterAuthConfig twitterAuthConfig;
		private boolean debug;

		public Builder(Context context) {
		}

		public Builder logger(DefaultLogger logger) {
			this.logger = logger;
			return this;
		}

		public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
			this.twitterAuthConfig = authConfig;
			return this;
		}

		public Builder debug(boolean debug) {
			this.debug = debug;
			return this;
		}

		public TwitterConfig build() {
			return new TwitterConfig(this);
		}
	}
}
