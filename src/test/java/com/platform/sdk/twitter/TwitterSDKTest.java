/*
 * Tests TwitterSDK's share flows. compose and composeNative first start a Twitter sign-in, which
 * signIn() answers through onActivityResult. On success the image is copied into
 * files/twitter_share: compose opens ComposerActivity with a FileProvider URI and waits for the
 * composer's broadcasts, while composeNative starts another activity and reports success. Results
 * reach the TwitterListener, which records them in events, and a failed sign-in reports failed and
 * opens nothing.
 */
package com.platform.sdk.twitter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.platform.sdk.twitter.listener.TwitterListener;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TwitterSDKTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Records each callback by name so tests can check both which ones came and their order.
     */
    private final TwitterListener listener = new TwitterListener() {
        public void onSuccess() { events.add("success"); }
        public void onFailed() { events.add("failed"); }
        public void onCanceled() { events.add("canceled"); }
    };

    @Before
    public void setUp() {
        // FileProvider keeps the paths (an earlier test's files dir) per authority.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton is initialised again with each test's new activity.
        TwitterSDK.getInstance().init(activity, "key", "secret");
    }

    /** Answers the sign-in that the stand-in started. */
    private void signIn(int resultCode) {
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity; popping it here keeps later
        // checks on the activity opened after sign-in.
        shadowOf(activity).getNextStartedActivity();
        // Passes back the recorded request code so TwitterSDK matches this result to its sign-in.
        TwitterSDK.getInstance().onActivityResult(signIn.requestCode, resultCode,
                new Intent().putExtra(TwitterAuthClient.EXTRA_USER_NAME, "player"));
    }

    /** TwitterTools' copy of the asset. */
    private void assertImageCopied() {
        // Decoding the copy checks that a readable image was written, not just a file created.
        assertNotNull(BitmapFactory.decodeFile(activity.getFilesDir() + "/twitter_share/twitter_share.png"));
    }

    @Test
    public void composeSignsInOpensComposerAndReceiverReportsUploads() {
        // The path here starts with "assets/", while the other tests pass the bare name, and both
        // yield the same copy.
        TwitterSDK.getInstance().compose("assets/share_sample.png", "hello", "#game", listener);
        signIn(Activity.RESULT_OK);
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("hello", composer.getStringExtra(ComposerActivity.EXTRA_TEXT));
        Uri image = composer.getParcelableExtra(ComposerActivity.EXTRA_IMAGE_URI);
        // The URI combines the app's fileprovider authority with the twitter_share path of the
        // copy.
        assertEquals("content://com.platform.main.sdk.fileprovider/twitter_share/twitter_share.png", image.toString());
        assertImageCopied();

        // The three composer broadcasts, sent to this package, must map to success, failed and
        // canceled in that order.
        for (String action : new String[] {"UPLOAD_SUCCESS", "UPLOAD_FAILURE", "TWEET_COMPOSE_CANCEL"}) {
            activity.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer." + action)
                    .setPackage(activity.getPackageName()));
        }
        // Receivers run on the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success", "failed", "canceled"), events);
    }

    @Test
    public void composeNativeSignsInSharesToTheAppAndReportsSuccess() {
        TwitterSDK.getInstance().composeNative("share_sample.png", "hello", "#game", listener);
        signIn(Activity.RESULT_OK);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertImageCopied();
        // composeNative reports success once the share is started, with no broadcast.
        assertEquals(Arrays.asList("success"), events);
    }

    @Test
    public void failedSignInReportsFailedAndOpensNothing() {
        TwitterSDK.getInstance().compose("share_sample.png", "hello", "#game", listener);
        signIn(Activity.RESULT_CANCELED);
        // A cancelled sign-in opens no composer and reports failed, not canceled.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("failed"), events);
    }
}
