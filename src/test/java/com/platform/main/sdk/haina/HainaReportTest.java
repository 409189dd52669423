/*
 * Checks that HainaReport sends startup and retention records to a local stub server, keeps the
 * records not accepted in its database and sends them again in insertion order. Private fields are
 * reached by reflection: isLocked marks a send in flight, mSendThread runs sends and mHelper holds
 * the stored rows. retention feeds a record through the engine message path, settle pumps both
 * loopers until no send is in flight, and sent filters the server's log down to this install's
 * uuid.
 */
package com.platform.main.sdk.haina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.platform.example.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import newsdk.base.BaseSdk;
import newsdk.easyndk.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.WebStub;

@RunWith(RobolectricTestRunner.class)
public class HainaReportTest {

    private final HainaReport report = HainaReport.getInstance();

    @Before
    public void setUp() {
        WebStub.start();
        WebStub.refuse(false);
        // The report is a shared instance, so a lock left set by an earlier test is cleared.
        ReflectionHelpers.setField(report, "isLocked", false);
    }

    private static void retention(String content) {
        // The content is placed into the JSON text unescaped, so it must not contain quotes or
        // backslashes.
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"retention\",\"calling_method_params\":{\"content\":\"" + content + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the send thread and the main looper until no send is in flight. */
    private void settle() throws InterruptedException {
        HandlerThread sendThread = ReflectionHelpers.getField(report, "mSendThread");
        // Up to 500 rounds with 10 ms sleeps, about 5 s, after which it returns without failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(sendThread.getLooper()).idle();
            // The lock is checked after each send-thread pass, and the main looper is idled only
            // while the lock is still held.
            if (!(Boolean) ReflectionHelpers.getField(report, "isLocked")) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> stored() {
        List<String> contents = new ArrayList<>();
        for (HainaBean bean : ((HainaDBHelper) ReflectionHelpers.getField(report, "mHelper")).queryAllData()) {
            contents.add(bean.getContent());
        }
        return contents;
    }

    /** What the server accepted from this test's install (records made in it carry its uuid). */
    private static List<String> sent() {
        List<String> data = new ArrayList<>();
        for (Map<String, String> record : WebStub.tracked()) {
            if (record.get("data").contains(BaseSdk.getUuid(null))) {
                data.add(record.get("data"));
            }
        }
        return data;
    }

    @Test
    public void startUpAndRetentionAreSentSignedAndDeleted() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        // The uuid in the content lets sent() pick out this record.
        String content = "level-5 " + BaseSdk.getUuid(null);
        retention(content);
        settle();

        List<String> sent = sent();
        // Exactly two records are expected: the startup one, marked by |StartUp|, then the
        // retention content unchanged, with nothing left stored.
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("|StartUp|"));
        assertEquals(content, sent.get(1));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void refusedOrUnsentRecordsAreKeptAndSentAgain() throws Exception {
        WebStub.refuse(true);
        Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        // With the server refusing, the startup record stays in the database.
        assertEquals(1, stored().size());

        String uuid = BaseSdk.getUuid(null);
        // With the stub stopped, both retention records fail to send and stay stored after the
        // startup row.
        WebStub.stop();
        try {
            retention("while-down " + uuid);
            settle();
            retention("same-ms " + uuid);
            settle();
        } finally {
            WebStub.start();
        }
        // Rows keep insertion order: startup first, then while-down.
        assertEquals("while-down " + uuid, stored().get(1));
        // rows added in the same millisecond share their timestamp
        ((HainaDBHelper) ReflectionHelpers.getField(report, "mHelper")).getWritableDatabase().execSQL("UPDATE HainaDB SET timestamp = '1'");

        // With every timestamp forced equal, the resend must still follow insertion order, as the
        // checks below require.
        WebStub.refuse(false);
        retention("back-up " + uuid);
        settle();
        List<String> sent = sent();
        // All four records reach the server, oldest first, and the database ends up empty.
        assertEquals(4, sent.size());
        assertTrue(sent.get(0).contains("|StartUp|"));
        assertEquals("while-down " + uuid, sent.get(1));
        assertEquals("same-ms " + uuid, sent.get(2));
        assertEquals("back-up " + uuid, sent.get(3));
        assertTrue(stored().isEmpty());
    }
}
