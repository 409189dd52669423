package com.platform.main.sdk.invoke;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.platform.cmgesdk.cn.plug.lib.CMGESDKPlug;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMGEInvokeTest {

    @Test
    public void initShowAndOnDestroyReachThePlugAndNothingIsPaid() {
        CMGESDKPlug.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMGEInvoke.getInstance().init(activity, "token-url", "order-url", "app-key", "rsa-key");
        CMGEInvoke.getInstance().show("s1", "Server 1", "r1", "Hero", "p1", "10", "6.00", "order-1", 0);
        CMGEInvoke.getInstance().onDestroy();
        assertEquals(Arrays.asList("init com.platform.main.sdk token-url order-url app-key rsa-key",
                "show s1 Server 1 r1 Hero p1 10 6.00 order-1 0 unpaid", "onDestroy"), CMGESDKPlug.calls());
    }
}
