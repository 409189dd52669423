/*
 * Wraps Twitter Kit setup and image sharing behind one process-wide instance. init must run first:
 * it keeps the activity, initializes the kit with the consumer key pair and creates the auth
 * client that both share methods use. compose and composeNative each store the listener, authorize
 * first when no session is active and then call themselves again, copy the asset image to a file
 * served through a FileProvider, and open a composer. TwitterReceiver reads the stored listener to
 * report how the ComposerActivity flow ended, and the host must forward onActivityResult so
 * authorization can finish.
 */
package com.platform.sdk.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.platform.sdk.twitter.listener.TwitterListener;
import com.platform.sdk.twitter.tools.TwitterTools;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

/**
 * twitter
 */
public class TwitterSDK {
   
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null, but every field
	 * stays null until init.
	 */
	private static TwitterSDK instance = new TwitterSDK();
	
	public static TwitterSDK getInstance() {
		return instance;
	}
	
													
	/**
	 * 初始化
	 */
	public void init(Activity activity, String consumerKey, String consumerSecret) {
		// This activity is later used for authorization, copying the image, the FileProvider
		// authority and starting the composer.
		mActivity = activity;
		TwitterConfig config = new TwitterConfig.Builder(mActivity)
			    .logger(new DefaultLogger(Log.DEBUG))
			    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
			    .debug(true)
			    .build();
		Twitter.initialize(config);
		authClient = new TwitterAuthClient();
	}


	/**
	 * 分享
	 */
	public void compose(final String imageUrl, final String text, final String hashTags, final TwitterListener listener) {
		// Stored before either branch so TwitterReceiver can reach it when ComposerActivity
		// broadcasts its outcome.
		this.listener = listener;
		final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		if (session == null) {
			authClient.authorize(mActivity, new Callback<TwitterSession>() {
				@Override
				public void success(Result<TwitterSession> result) {
					// After a successful login the same call is repeated; the session is active
					// now, so it takes the share branch.
					compose(imageUrl, text, hashTags, listener);
				}
				@Override
				public void failure(TwitterException e) {
					listener.onFailed();
				}
			});
		} else {
			File file = TwitterTools.getAssetsFileFormSDCard(mActivity, imageUrl);
			// The authority is the package name plus .fileprovider and has to match a provider
			// declared for the app.
			Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
			Intent intent = new ComposerActivity.Builder(mActivity)
					.session(session)
					.image(uri)
					.text(text)
					.hashtags(hashTags)
					.createIntent();
			mActivity.startActivity(intent);
		}
	}
	

	public void composeNative(final String imageUrl, final String text, final String hashTags, final TwitterListener listener) {
		this.listener = listener;
		final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		if (session == null) {
			authClient.authorize(mActivity, new Callback<TwitterSession>() {
				@Override
				public void success(Result<TwitterSession> result) {
					composeNative(imageUrl, text, hashTags, listener);
				}
				@Override
				public void failure(TwitterException e) {
					listener.onFailed();
				}
			});
		} else {
			File file = TwitterTools.getAssetsFileFormSDCard(mActivity, imageUrl);
			Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
			// This composer gets no session, and onSuccess is reported as soon as it is shown, not
			// when a tweet is posted.
			new TweetComposer.Builder(mActivity)
					.text(text)
					.image(uri)
					.show();
			listener.onSuccess();
		}
	}
	

	/**
	 * The host activity must forward its results here so a pending authorize call can deliver its
	 * callback; before init nothing happens.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (authClient != null) {
			authClient.onActivityResult(requestCode, resultCode, data);
		}
	}
	

	/**
	 * Package-visible so that TwitterReceiver can report broadcast outcomes to the current
	 * listener.
	 */
	protected TwitterListener getTwitterListener() {
		return listener;
	}

	private Activity mActivity;
	private TwitterAuthClient authClient;
	private TwitterListener listener;
}
