/*
 * Exercises local notifications end to end. The engine's JSON messages pass through
 * AndroidNDKHelper into OnePush, which schedules each push on the main looper and shows it through
 * the NotificationManager, whose shadow the tests read. Time is the paused looper clock: setUp
 * pins it, and advance() moves it, so a push due in N seconds shows only after the looper has
 * idled that long. Each test starts with new LocalNotificationManager and OnePushSDK singletons,
 * an empty sound and a freshly started GameActivity.
 */
package com.platform.onepush.service.notification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.platform.example.GameActivity;
import com.platform.onepush.sdk.OnePushSDK;
import com.platform.onepush.service.OnePushService;

import newsdk.easyndk.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * Shadow of the app's NotificationManager, in which local notifications are looked up by id
     * starting at 1000.
     */
    private ShadowNotificationManager shown;

    @Before
    public void setUp() {
        // Pins the clock so the due times that inSeconds computes are the same on every run.
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        // New singletons keep pushes, handler messages and the sound setting from carrying over
        // between tests.
        ReflectionHelpers.setStaticField(LocalNotificationManager.class, "instance", new LocalNotificationManager());
        ReflectionHelpers.setStaticField(OnePushSDK.class, "instance", new OnePushSDK());
        ReflectionHelpers.setStaticField(OnePushSDK.class, "notificationSound", "");
        Robolectric.buildActivity(GameActivity.class).setup();
        // Runs what the activity's startup posted, before any test message is sent.
        shadowOf(getMainLooper()).idle();
        shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void call(String method, String params) {
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method
                + "\",\"calling_method_params\":" + params + "}");
        // Idles the main looper so the work the message posts runs before the call returns.
        shadowOf(getMainLooper()).idle();
    }

    /** The engine's time (whole seconds) `seconds` s from now on the looper's clock. */
    private static long inSeconds(int seconds) {
        // The milliseconds are truncated to whole seconds before the offset is added; with the
        // pinned clock, inSeconds(10) is 1_700_000_010.
        return ShadowSystem.currentTimeMillis() / 1000 + seconds;
    }

    /** Adds a push "msg <key>" due in about `seconds` s. */
    private static void add(String key, int seconds, int repeatInterval) {
        // The time field is an absolute engine time in seconds, not a delay, and repeatInterval 0
        // means the push is shown only once.
        call("addLocalNotification", "{\"key\":\"" + key + "\",\"body\":\"msg " + key + "\",\"time\":"
                + inSeconds(seconds) + ",\"repeatInterval\":" + repeatInterval + "}");
    }

    private static void advance(int seconds) {
        // idleFor moves the clock and runs every message that falls due on the way, including
        // repeats.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text of the i-th local notification shown. */
    private String text(int i) {
        // Ids follow the order in which notifications are shown: 1000 for the first, 1001 for the
        // second, and so on.
        return shown.getNotification(1000 + i).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void showsOnceAtItsTimeWithAppNameMessageAndSound() {
        call("setNotificationSound", "{\"soundName\":\"push_sound\"}");
        add("a", 10, 0);
        // Each push keeps the sound that was set when it was added: a gets the push_sound raw
        // resource, while b names no resource and falls back to DEFAULT_ALL.
        call("setNotificationSound", "{\"soundName\":\"no_such_sound\"}");
        add("b", 10, 0);
        // At 8 s neither push is due; the next 2 s reach their 10 s time, and both show.
        advance(8);
        assertEquals(0, shown.size());
        advance(2);
        assertEquals(2, shown.size());
        Notification a = shown.getNotification(1000);
        assertEquals("Platform SDK", a.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("msg a", a.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Uri.parse("android.resource://com.platform.main.sdk/raw/push_sound"), a.sound);
        assertEquals(Notification.DEFAULT_ALL, shown.getNotification(1001).defaults);
        // With repeat 0, nothing more is shown within ten minutes.
        advance(600);
        assertEquals(2, shown.size());
    }

    @Test
    public void repeatsAtItsIntervalAndExpiredTimesKeepTheirPhase() {
        add("minute", 10, 6);
        add("late", -130, 6); // due again 180 s after its time, i.e. in 49 to 50 s
        add("gone", -5, 0);
        // At 10 s only minute shows, while gone, 5 s in the past with no repeat, is never shown.
        advance(10);
        assertEquals(1, shown.size());
        advance(39);
        assertEquals(1, shown.size());
        advance(1);
        assertEquals(2, shown.size());
        assertEquals("msg late", text(1));
        // At 70 s minute shows for the second time, which makes repeatInterval 6 a 60 s period
        // here.
        advance(20);
        assertEquals(3, shown.size());
        assertEquals("msg minute", text(2));
        // By 670 s, minute has shown at 10, 70, …, 670 (12 times) and late at 50, 110, …, 650 (11
        // times), 23 in all.
        advance(600);
        assertEquals(23, shown.size());
    }

    @Test
    public void storedPushesAreScheduledAgainWhenTheServiceStartsAnew() {
        // a and b repeat, while once falls due at 5 s and is shown before the restart.
        add("a", 30, 4);
        add("b", 30, 4);
        add("once", 5, 0);
        advance(5);
        // Cancelling a before the restart keeps it from being scheduled again afterwards.
        call("cancelLocalNotification", "{\"key\":\"a\"}");
        // the process ends: its queue goes, the database stays
        LocalNotificationManager.getInstance().handler.removeCallbacksAndMessages(null);
        // A new manager and a newly created OnePushService act as the new process, and the
        // service's create must schedule b again for it to show.
        ReflectionHelpers.setStaticField(LocalNotificationManager.class, "instance", new LocalNotificationManager());
        Robolectric.buildService(OnePushService.class).create();
        // This point is 35 s after start, past b's 30 s due time, so b shows while a does not.
        advance(30);
        assertEquals(2, shown.size());
        assertEquals("msg once", text(0));
        assertEquals("msg b", text(1));
    }

    @Test
    public void cancelByKeyAndCancelAllStopThem() {
        add("a", 10, 6);
        add("b", 10, 6);
        // a is cancelled before it is due, so only b shows at 10 s.
        call("cancelLocalNotification", "{\"key\":\"a\"}");
        advance(10);
        assertEquals(1, shown.size());
        assertEquals("msg b", text(0));
        add("c", 10, 6);
        // cancelAll also stops b's repeat, which would otherwise fall at 70 s within these 100 s.
        call("cancelAllLocalNotification", "{}");
        advance(100);
        assertEquals(1, shown.size());
    }

    @Test
    public void inputWithoutKeyOrBodyIsIgnoredWithALogLine() {
        // Clears the log so only the lines from these three calls are counted.
        ShadowLog.clear();
        long time = inSeconds(10);
        // A missing key or a missing body is logged as a JSONException, while an empty key gets
        // past parsing and is refused by addPush.
        call("addLocalNotification", "{\"body\":\"x\",\"time\":" + time + "}");
        call("addLocalNotification", "{\"key\":\"k\",\"time\":" + time + "}");
        call("addLocalNotification", "{\"key\":\"\",\"body\":\"x\",\"time\":" + time + "}");
        advance(100);
        assertEquals(0, shown.size());
        assertEquals(2, ShadowLog.getLogs().stream()
                .filter(l -> l.msg.contains("addLocalNotification e=org.json.JSONException")).count());
        assertTrue(ShadowLog.getLogsForTag("OnePush").stream()
                .anyMatch(l -> l.msg.contains("addPush: data is null or empty")));
    }
}
