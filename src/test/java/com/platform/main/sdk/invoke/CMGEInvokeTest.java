/*
 * Drives the CMGEInvoke singleton through init, show and onDestroy inside a Robolectric activity.
 * It then reads the call log that CMGESDKPlug records and checks that each call reached it, in
 * order, with its arguments.
 */
package com.platform.main.sdk.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.platform.cmgesdk.cn.plug.lib.CMGESDKPlug;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMGEInvokeTest {

    @Test
    public void initShowAndOnDestroyReachThePlug() {
        // Resets the plug's call log, since the size check below expects exactly the three calls
        // made here.
        CMGESDKPlug.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMGEInvoke.getInstance().init(activity, "token-url", "order-url", "app-key", "rsa-key");
        CMGEInvoke.getInstance().show("s1", "Server 1", "r1", "Hero", "p1", "10", "6.00", "order-1", 0);
        CMGEInvoke.getInstance().onDestroy();
        List<String> calls = CMGESDKPlug.calls();
        assertEquals(3, calls.size());
        // The expected init entry has the package name ahead of the four strings passed to init.
        assertEquals("init com.platform.main.sdk token-url order-url app-key rsa-key", calls.get(0));
        // Only a prefix is compared, so the show entry may carry more text after its nine
        // arguments.
        assertTrue(calls.get(1).startsWith("show s1 Server 1 r1 Hero p1 10 6.00 order-1 0"));
        assertEquals("onDestroy", calls.get(2));
    }
}
