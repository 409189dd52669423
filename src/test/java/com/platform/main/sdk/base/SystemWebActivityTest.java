/*
 * Checks SystemWebActivity's window size and position taken from intent extras, its close and
 * background images, the URL it loads, and the ways it can finish. The start helper always adds
 * the url extra and builds the activity through setup, so each case sets only the other extras.
 */
package com.platform.main.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.platform.main.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemWebActivityTest {

    private SystemWebActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SystemWebActivity.class).putExtra("url", "http://page.example/");
        return Robolectric.buildActivity(SystemWebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsInAWindowOfTheGivenSizeAndCloses() {
        SystemWebActivity activity = start(new Intent().putExtra("webW", 300).putExtra("webH", 200)
                .putExtra("webPx", 10).putExtra("webPy", 20).putExtra("showCloseBtn", "0").putExtra("showBg", "0"));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The expected x is webPx minus half the screen width, for example 10 - 320/2 = -150 on a
        // 320 px screen; webPy is not checked.
        assertEquals("300 200 " + (10 - screenWidth / 2), params.width + " " + params.height + " " + params.x);
        // showCloseBtn and showBg set to "0" hide both images.
        assertEquals(View.GONE, activity.findViewById(R.id.webview_close_imageview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview_webborder_imageview).getVisibility());
        WebView web = activity.findViewById(R.id.webview_webview);
        assertEquals("http://page.example/", shadowOf(web).getLastLoadedUrl());
        // no chat app installed
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat"));
        assertFalse(activity.isFinishing());
        // Loading a URL with close=1 is expected to finish the activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://page.example/?close=1");
        assertTrue(activity.isFinishing());

        // With no extras, the close image is expected to be clickable and to finish the activity.
        activity = start(new Intent());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.webview_close_imageview).performClick();
        assertTrue(activity.isFinishing());
    }
}
