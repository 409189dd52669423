/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a plain sign-in and share with only
 * the members TwitterSDK uses.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Share through the Twitter app: show() starts a send intent with the text and the image, with
 * read access to the image granted.
 */
public class TweetComposer {

	public static class Builder {

		private final Context context;
		private String text;
		private Uri imageUri;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder image(Uri imageUri) {
			this.imageUri = imageUri;
			return this;
		}

		public void show() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage("com.twitter.android");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
	}
}
