/*
 * Runs remote pushes against a local PushServer. The engine's addRemoteNotification message makes
 * RemotePushSender register with the server, and each push the server sends is answered with a
 * receipt. A push is shown as a notification only while the app process counts as in the
 * background, and a tap on it reports a click and starts GameActivity. Requests and pushes arrive
 * asynchronously, so waitFor polls the server and then idles the main looper to run what was
 * posted. Each test gets new RemotePushSender, RemoteNotifier and OnePushSDK singletons and a
 * fresh server.
 */
package com.platform.onepush.service.remote;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.platform.example.GameActivity;
import com.platform.onepush.sdk.OnePushSDK;
import com.platform.onepush.service.OnePushService;
import com.platform.onepush.service.notification.RemoteNotifier;
import com.platform.sdk.tools.DeviceUuidFactory;

import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class RemotePushSenderTest {
    private PushServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so registrations, receipts and clicks
        // start empty.
        server = PushServer.start();
        ReflectionHelpers.setStaticField(RemotePushSender.class, "instance", new RemotePushSender());
        ReflectionHelpers.setStaticField(RemoteNotifier.class, "instance", new RemoteNotifier());
        ReflectionHelpers.setStaticField(OnePushSDK.class, "instance", new OnePushSDK());
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void register(String gn, String url) {
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"addRemoteNotification\","
                + "\"calling_method_params\":{\"gn\":\"" + gn + "\",\"platform\":\"p1\",\"serverid\":\"s1\","
                + "\"pid\":\"u1\",\"url\":\"" + url + "\"}}");
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the server to see something, then runs what the app has queued meanwhile. */
    private static void waitFor(BooleanSupplier seen) throws Exception {
        // Polls up to 500 times at 10 ms, about 5 s, before the assertion below fails.
        for (int i = 0; i < 500 && !seen.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(seen.getAsBoolean());
        // Runs what the app posted meanwhile, such as showing a notification.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void signedRegistrationReachesTheServer() throws Exception {
        register("g1", "localhost:" + server.port());
        waitFor(() -> server.registrations().size() == 1);
        JSONObject registration = server.registrations().get(0);
        assertEquals("g1", registration.getString("gn"));
        assertEquals("s1", registration.getString("serverid"));
        assertEquals("1", registration.getString("type"));
        assertEquals(DeviceUuidFactory.getUUID(app).toString(), registration.getString("uuid"));
    }

    @Test
    public void pushShowsOnlyInBackgroundAndItsTapIsReportedAndOpensTheApp() throws Exception {
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        register("g1", "localhost:" + server.port());
        waitFor(() -> server.registrations().size() == 1);
        // With the process list left as set up, the push gets a receipt but no notification.
        server.push("r1", "while playing", 0);
        waitFor(() -> server.receipts().size() == 1);
        assertEquals("r1", server.receipts().get(0).getString("receivedid"));
        assertEquals(0, shown.size());

        // Listing this package's process as IMPORTANCE_CACHED makes the app count as in the
        // background, so the next push is shown.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.processName = app.getPackageName();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        server.push("r2", "come back", 0);
        waitFor(() -> server.receipts().size() == 2);
        assertEquals(1, shown.size());
        Notification notification = shown.getAllNotifications().get(0);
        assertEquals("come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the notification's PendingIntent and idling runs the tap handling.
        notification.contentIntent.send();
        shadowOf(getMainLooper()).idle();
        waitFor(() -> server.clicks().size() == 1);
        assertEquals("r2", server.clicks().get(0).getString("receivedid"));
        // The click report carries pushstate 1, which the plain receipt for the same push lacks.
        assertEquals(1, server.clicks().get(0).getInt("pushstate"));
        assertFalse(server.receipts().get(1).has("pushstate"));
        // The tap also starts GameActivity, seen through the application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());

        // the service starts anew: the next push doesn't replace the one still shown
        ReflectionHelpers.setStaticField(RemoteNotifier.class, "instance", new RemoteNotifier());
        // With only new singletons and a newly created service, the second registration must come
        // from what the first one saved.
        ReflectionHelpers.setStaticField(RemotePushSender.class, "instance", new RemotePushSender());
        Robolectric.buildService(OnePushService.class).create();
        waitFor(() -> server.registrations().size() == 2);
        server.push("r3", "still there", 0);
        waitFor(() -> server.receipts().size() == 3);
        // The process list still says background, so r3 is shown, and the count of 2 means it did
        // not take r2's notification slot.
        assertEquals(2, shown.size());
    }

    @Test
    public void registrationIsSentAgainWhenTheServiceStartsAnew() throws Exception {
        register("g1", "localhost:" + server.port());
        waitFor(() -> server.registrations().size() == 1);
        // Only the sender is replaced, and the service's create must send the registration again
        // with the same game name g1.
        ReflectionHelpers.setStaticField(RemotePushSender.class, "instance", new RemotePushSender());
        Robolectric.buildService(OnePushService.class).create();
        waitFor(() -> server.registrations().size() == 2);
        assertEquals("g1", server.registrations().get(1).getString("gn"));
        // A push after re-registration still gets its receipt.
        server.push("r1", "hello", 0);
        waitFor(() -> server.receipts().size() == 1);
    }

    @Test
    public void urlWithoutPortOrEmptyGameNameRegistersNothing() throws Exception {
        // One registration lacks a port and the other a game name, so neither may reach the server
        // or save an ip in the OnePush preferences.
        register("g1", "localhost");
        register("", "localhost:" + server.port());
        // With nothing to wait for, a fixed 200 ms pause gives any stray request time to arrive.
        Thread.sleep(200);
        assertTrue(server.registrations().isEmpty());
        assertFalse(app.getSharedPreferences("OnePush", Context.MODE_PRIVATE).contains("ip"));
    }
}
