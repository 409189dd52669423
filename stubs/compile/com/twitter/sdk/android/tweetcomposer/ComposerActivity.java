/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The in-app composer screen. Only its Builder is used: it makes the intent that opens the composer
 * for the signed-in user with the image, text and hashtags.
 */
public class ComposerActivity extends Activity {

	public static final String EXTRA_USER_NAME = "EXTRA_USER_NAME";
	public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
	public static final String EXTRA_TEXT = "EXTRA_TEXT";
	public static final String EXTRA_HASHTAGS = "EXTRA_HASHTAGS";

	public static class Builder {

		private final Context context;
		private String userName;
		private Uri imageUri;
		private String text;
		private String[] hashtags;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder session(com.twitter.sdk.android.core.TwitterSession session) {
			this.userName = session.getUserName();
			return this;
		}

		public Builder image(Uri imageUri) {
			this.imageUri = imageUri;
			return this;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder hashtags(String... hashtags) {
			this.hashtags = hashtags;
			return this;
		}

		public Intent createIntent() {
			Intent intent = new Intent(context, ComposerActivity.class);
			intent.putExtra(EXTRA_USER_NAME, userName);
			intent.putExtra(EXTRA_IMAGE_URI, imageUri);
			intent.putExtra(EXTRA_TEXT, text);
			intent.putExtra(EXTRA_HASHTAGS, hashtags);
			return intent;
		}
	}
}
