/*
 * Runs the JapanSDK account flow against JapanServer. login creates or reuses a device qid,
 * inheritCode issues a code with an expiry time, and inherit moves the account to another device
 * id. Every answer, success or failure, reaches the listener given to init as a JapanResult.
 * Requests complete asynchronously, so next() polls the results list while idling the main looper.
 * The server records each request's host, which shows setDebug(true) moving requests from the
 * production host to the stage host.
 */
package com.platform.sdk.japan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.platform.sdk.japan.result.JapanResult;
import com.platform.sdk.tools.BTData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.JapanServer;

@RunWith(RobolectricTestRunner.class)
public class JapanSDKTest {

    private static final String PROD = "msdk.sdk-host.example";

    private final JapanSDK sdk = JapanSDK.getInstance();
    private final List<JapanResult> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // The server and init use the same app id and key.
        JapanServer.start("app-1", "key-1");
        // Answers are valid JSON unless a test asks otherwise.
        JapanServer.answerNotJson(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Debug is off, so requests go to the production host.
        sdk.setDebug(false);
        sdk.init(activity, "app-1", "key-1", results::add);
    }

    /** Waits for the listener's answer to the request just made. */
    private JapanResult next() throws InterruptedException {
        // The answer waited for is the one at the current list size; after about 10 s of 10 ms
        // tries, get throws.
        int seen = results.size();
        for (int i = 0; i < 1000 && results.size() == seen; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(seen);
    }

    @Test
    public void accountIsMadeKeptAndMovedToAnotherDevice() throws Exception {
        // Requests already made before this point are left out of the host check at the end.
        int requestsBefore = JapanServer.hosts().size();
        sdk.login();
        JapanResult first = next();
        assertEquals("0", first.getCode());
        assertEquals(JapanSDK.REQUEST_TYPE_LOGIN, first.getRequestType());
        assertFalse(first.getToken().isEmpty());
        String qid = first.getDeviceqid();
        assertEquals(qid, sdk.getDeviceQid());

        sdk.login();
        assertEquals(qid, next().getDeviceqid());

        // Even with the saved qid blanked, the same device id makes loginForOld return the same
        // qid.
        BTData.save(activity, "msdk_deviceqid", "");
        sdk.loginForOld("1");
        assertEquals(qid, next().getDeviceqid());

        sdk.inheritCode("group-1");
        JapanResult code = next();
        assertEquals("0", code.getCode());
        assertEquals(qid, code.getDeviceqid());
        assertFalse(code.getExpireTime().isEmpty());

        // A new device id and no saved qid make this look like another device, and inherit with
        // the code must restore the qid.
        ReflectionHelpers.setField(sdk, "deviceid", "another-device");
        BTData.save(activity, "msdk_deviceqid", "");
        sdk.inherit(qid, code.getInheritCode(), "");
        JapanResult moved = next();
        assertEquals("0", moved.getCode());
        assertEquals(JapanSDK.REQUEST_TYPE_INHERIT, moved.getRequestType());
        assertEquals(qid, sdk.getDeviceQid());

        sdk.setDebug(true);
        sdk.login();
        assertEquals(qid, next().getDeviceqid());
        List<String> hosts = JapanServer.hosts();
        // Five requests go to the production host, and then the debug login goes to the stage
        // host.
        assertEquals(List.of(PROD, PROD, PROD, PROD, PROD, "msdk-stage.sdk-host.example"), hosts.subList(requestsBefore, hosts.size()));
    }

    @Test
    public void failuresReachTheListenerWithTheirCode() throws Exception {
        // An unknown code comes back with the server's refusal code, and no qid is saved.
        sdk.inherit("100", "BADCODE", "");
        JapanResult refused = next();
        assertEquals("1004", refused.getCode());
        assertEquals("", refused.getDeviceqid());
        assertEquals("", sdk.getDeviceQid());

        // A non-JSON answer comes back as 9001, again without a qid.
        JapanServer.answerNotJson(true);
        sdk.login();
        assertEquals("9001", next().getCode());
        assertEquals("", sdk.getDeviceQid());

        // With the server down, the request still reaches the listener, with 9000 and its request
        // type.
        JapanServer.stop();
        try {
            sdk.inheritCode("group-1");
            JapanResult down = next();
            assertEquals("9000", down.getCode());
            assertEquals(JapanSDK.REQUEST_TYPE_INHERIT_CODE, down.getRequestType());
        } finally {
            // Restarted in finally so the server is up for later tests even when an assertion
            // fails.
            JapanServer.start("app-1", "key-1");
        }
    }
}
