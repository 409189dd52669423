/*
 * Tests the in-game web view that the engine opens with "openCustomWebView" and steers with
 * "doCustomWebViewAction", running under Robolectric. Each test opens the view through open(),
 * which sends a full set of placement fields and returns the view added after the container's
 * existing children. The tests then call the shadow WebView's clients directly to act as page
 * events. assertClosed checks the two signs of a close: the container is back to its earlier child
 * count, and the last engine callback carries sdkAction close.
 */
package com.platform.unitils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.platform.main.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import stubs.engine.EngineShadow;

@RunWith(RobolectricTestRunner.class)
public class InnerBrowserTest extends GameCase {

    private View open() {
        // The view is 300x200 at offset 10,20, with the close button on and the background off;
        // the first test checks that these reach the layout params and the border image.
        send("openCustomWebView", "{\"url\":\"http://page.example/p?a=1\",\"webW\":300,\"webH\":200,\"webPx\":10,\"webPy\":20,\"showCloseBtn\":\"1\",\"showBg\":\"0\"}");
        // children is the container's child count before the open, so the new view sits at that
        // index.
        return root.getChildAt(children);
    }

    private void assertClosed() {
        assertEquals(children, root.getChildCount());
        // endsWith is used because earlier callbacks in the same test, such as the open, stay in
        // the list; only the last one must be the close.
        assertTrue(EngineShadow.callbacks().toString().endsWith("\"sdkAction\":\"close\"}]"));
    }

    @Test
    public void opensAtThePlaceAndSizeAndTakesActions() throws Exception {
        View layout = open();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
        assertEquals("300 200 10 20", lp.width + " " + lp.height + " " + lp.leftMargin + " " + lp.topMargin);
        assertEquals(View.GONE, layout.findViewById(R.id.webborderImageView).getVisibility());
        // The url's query pair a=1 shows up in the open callback beside the fixed fields.
        assertEquals("[{\"a\":\"1\",\"ActionType\":\"29\",\"errornu\":\"0\",\"sdkAction\":\"open\"}]", EngineShadow.callbacks().toString());
        ShadowWebView web = shadowOf((WebView) layout.findViewById(R.id.system_webview));
        assertEquals("http://page.example/p?a=1", web.getLastLoadedUrl());
        // Two history entries are pushed before the actions are sent; each of the three actions
        // must then reach the WebView exactly once.
        web.pushEntryToHistory("a");
        web.pushEntryToHistory("b");
        for (String action : new String[] {"goBack", "reload", "goForward"}) {
            send("doCustomWebViewAction", "{\"action\":\"" + action + "\"}");
        }
        assertEquals("1 1 1", web.getGoBackInvocations() + " " + web.getReloadInvocations() + " " + web.getGoForwardInvocations());

        // a file chooser's result reaches the page
        Uri[][] chosen = new Uri[1][];
        // Only the callback is given; the view and params are null. The chosen uris go into a
        // one-slot array because a lambda can only capture effectively final locals.
        web.getWebChromeClient().onShowFileChooser(null, uris -> chosen[0] = uris, null);
        // The chooser starts an activity for result; answering it with RESULT_OK and a content uri
        // must hand that uri to the page's callback.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
        assertEquals("content://pictures/1", chosen[0][0].toString());
    }

    @Test
    public void linkWithCloseAndCloseButtonClose() {
        WebView web = open().findViewById(R.id.system_webview);
        // A link whose query has close=1 is claimed (true) and closes the view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://page.example/q?close=1"));
        assertClosed();
        // Opens a second time after the first close; tapping the close button must also remove the
        // view.
        open().findViewById(R.id.webview_close_imageview).performClick();
        assertClosed();

        // missing fields open nothing
        EngineShadow.clear();
        // webPx, webPy, showCloseBtn and showBg are left out, so no view is added and no callback
        // is sent.
        send("openCustomWebView", "{\"url\":\"http://page.example/\",\"webW\":300,\"webH\":200}");
        assertEquals(children, root.getChildCount());
        assertTrue(EngineShadow.callbacks().isEmpty());
        // A full open right after the failed one still adds a view.
        open();
        assertEquals(children + 1, root.getChildCount());
    }

    @Test
    public void alertsChatLinksBadCertificatesAndFailedPages() {
        WebView web = open().findViewById(R.id.system_webview);
        ShadowWebView shadow = shadowOf(web);
        boolean[] answered = {false};
        // The JsResult's receiver sets answered when the result completes, so the assertion shows
        // the alert is answered without a user.
        shadow.getWebChromeClient().onJsAlert(web, "", "hi", new JsResult(result -> answered[0] = true));
        assertTrue(answered[0]);

        // no chat app installed
        shadowOf(activity.getApplication()).checkActivities(true);
        // Right after checkActivities(true), the chat url must still be claimed even though no app
        // handles it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat"));

        List<String> calls = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.add("proceed");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        // platformType is static and shared, so it is reset in finally; a failure here must not
        // leave 1 in place for later tests.
        PlatformType.platformType = 1;
        try {
            shadow.getWebViewClient().onReceivedSslError(web, handler, null);
        } finally {
            PlatformType.platformType = 0;
        }
        // The dialog's positive button must lead to cancel, not proceed, as recorded in calls.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), calls);

        // A load error on the opened url removes the view, leaving the child count as before the
        // open.
        shadow.getWebViewClient().onReceivedError(web, -2, "offline", "http://page.example/p?a=1");
        assertEquals(children, root.getChildCount());
        open();
        assertEquals(children + 1, root.getChildCount());
    }
}
