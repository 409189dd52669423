/*
 * Tests BaseSdk, which GameActivity starts and which is then reachable as BaseSdk.instances. Tests
 * start the activity and send engine messages through AndroidNDKHelper.RecieveCppMessage, then
 * idle the main looper. They read the answers that EngineShadow captures, picking them out by
 * ActionType. setUp and tearDown save, reset or restore the global state BaseSdk touches: the
 * default uncaught handler, the security manager, the config singleton, the push service field,
 * the fake PSS and the SDK's timer. Process exits are caught by a security manager that records
 * the status and throws, and crash reports are read back from WebStub.
 */
package newsdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.platform.device.feature.BTDeviceSDK;
import com.platform.example.ExampleSdk;
import com.platform.example.GameActivity;
import com.platform.main.sdk.haina.HainaBean;
import com.platform.main.sdk.haina.HainaReport;
import com.platform.onepush.sdk.OnePushSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.ProcessMemoryShadow;
import stubs.engine.EngineShadow;
import stubs.server.WebStub;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkTest {
    /**
     * Saved in setUp and put back in tearDown, because starting the SDK replaces the JVM-wide
     * default handler.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Restoring this in tearDown also removes the manager that trapExit installs.
     */
    private SecurityManager previousManager;
    /**
     * Statuses passed to System.exit, in call order, while trapExit's manager is in place.
     */
    private final List<Integer> exits = new ArrayList<>();
    private ActivityController<GameActivity> game;
    private GameActivity activity;

    @Before
    public void setUp() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // a handler left by another test would be chained by the one BaseSdk installs
        Thread.setDefaultUncaughtExceptionHandler(null);
        previousManager = System.getSecurityManager();
        // A fresh config singleton, so values loaded in one test are not seen by the next.
        ReflectionHelpers.setStaticField(GameConfigObject.class, "instance", new GameConfigObject());
        // Cleared so that the start-up test can see the service set again on resume.
        ReflectionHelpers.setField(OnePushSDK.getInstance(), "pushService", null);
        EngineShadow.clear();
    }

    @After
    public void tearDown() {
        System.setSecurityManager(previousManager);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        ProcessMemoryShadow.setTotalPss(0);
        if (BaseSdk.instances != null) {
            // instances is null when a test never started the SDK; otherwise its timer is
            // cancelled so scheduled work stops between tests.
            BaseSdk.instances.timer.cancel();
        }
    }

    private BaseSdk start() {
        // setup() takes the activity through create, start and resume, after which
        // BaseSdk.instances is expected to be set.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        return BaseSdk.instances;
    }

    /** The engine's call: the named BaseSdk method runs on the main thread. */
    private static void send(String method, String params) {
        // params is inlined as raw text, so it must already be valid JSON.
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method + "\",\"calling_method_params\":" + params + "}");
        // The named method runs through posted main-thread work, which runs here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<JSONObject> answers(String actionType) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject callback : EngineShadow.callbacks()) {
            // optString gives "" for a missing key, so callbacks without an ActionType never
            // match.
            if (actionType.equals(callback.optString("ActionType"))) {
                list.add(callback);
            }
        }
        return list;
    }

    /** System.exit throws SecurityException, counted in exits, until tearDown. */
    private void trapExit() {
        // Every permission check passes, so installing the manager and other work go on; only exit
        // is turned into a recorded SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
    }

    @Test
    public void startLoadsSettingsInstallsHandlerQueuesStartUpBindsPushHoldsWakeLockAndReadsLaunchUrl() throws Exception {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?uid=7"));
        // Only create() runs here, so the checks that follow cover what happens at onCreate,
        // before start and resume.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, launch).create();
        GameActivity launched = controller.get();
        BaseSdk sdk = BaseSdk.instances;
        assertEquals("examplegame", GameConfigObject.getInstance().get("gn"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof BaseSdk.DefaultExceptionHandler);
        Object helper = ReflectionHelpers.getField(HainaReport.getInstance(), "mHelper");
        List<HainaBean> queued = ReflectionHelpers.callInstanceMethod(helper, "queryAllData");
        // The first row in the report store must be the StartUp entry with the package name and
        // android.
        assertTrue(queued.get(0).getContent().contains("|StartUp|com.platform.main.sdk|android|"));
        assertEquals("7", sdk.paramsFromBrowser.get("uid"));
        // The device SDK must hold this activity's decor view.
        assertSame(launched.getWindow().getDecorView(), ReflectionHelpers.getField(BTDeviceSDK.getInstance(), "mView"));
        // A wake lock is already held after create alone.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());

        // The push service is bound only after start, resume and an idle.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(OnePushSDK.getInstance(), "pushService"));
        // Pausing releases the wake lock.
        controller.pause();
        assertFalse(first.isHeld());
        controller.resume();
        // Resuming takes a new wake lock rather than reacquiring the first one.
        assertNotSame(first, ShadowPowerManager.getLatestWakeLock());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Records each role call with its role, so the test can check which call each Type reaches.
     */
    static class RecordingSdk extends ExampleSdk {
        final List<String> calls = new ArrayList<>();

        @Override
        public void createNewRole(JSONObject info) {
            calls.add("createNewRole " + info.optString("role"));
        }

        @Override
        public void enterTheGameHall(JSONObject info) {
            calls.add("enterTheGameHall " + info.optString("role"));
        }

        @Override
        public void roleLevel(JSONObject info) {
            calls.add("roleLevel " + info.optString("role"));
        }
    }

    @Test
    public void sendInformationToPlatformRunsTheCallOfItsType() {
        start();
        RecordingSdk platform = new RecordingSdk();
        // With the recorder set as receiver, Types 0, 1 and 2 must reach createNewRole,
        // enterTheGameHall and roleLevel in that order.
        AndroidNDKHelper.SetNDKReciever(platform, activity);
        for (int type = 0; type < 3; type++) {
            send("sendInformationToPlatform", "{\"Type\":" + type + ",\"role\":\"r" + type + "\"}");
        }
        assertEquals(List.of("createNewRole r0", "enterTheGameHall r1", "roleLevel r2"), platform.calls);
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        // At mdpi a dp is a pixel, so the screen reads 1920 by 1080 pixels in landscape.
        RuntimeEnvironment.setQualifiers("ja-rJP-w1920dp-h1080dp-land-mdpi");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("14");
        BaseSdk sdk = start();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The id is set after start; the later permission change shows that getIMEI reads it on
        // each call.
        shadowOf(telephony).setDeviceId("356938035643809");

        JSONObject device = new JSONObject(BaseSdk.getDeviceInfo(null));
        assertEquals("X1", device.getString("deviceModel"));
        assertEquals("mobile", device.getString("network"));
        JSONObject resolution = new JSONObject(sdk.getResolution(null));
        assertEquals("1920", resolution.getString("width"));
        assertEquals("1080", resolution.getString("height"));
        assertEquals(1.6875f, sdk.getAdaptationScale(), 1e-5f);
        assertEquals("356938035643809", BaseSdk.getIMEI(null));
        // Two calls give the same uuid within the process.
        assertEquals(BaseSdk.getUuid(null), BaseSdk.getUuid(null));
        // 系统拒绝读取时为""
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("", BaseSdk.getIMEI(null));
    }

    @Test
    public void filesAreReadFromTheWritablePathOrAssetsAndStoredValuesAreKept() throws Exception {
        BaseSdk sdk = start();
        File save = new File(BaseSdk.getWritablePath(null), "save.txt");
        Files.write(save.toPath(), "存档1".getBytes(StandardCharsets.UTF_8));
        // An absolute path is read from disk as UTF-8 text.
        assertEquals("存档1", BaseSdk.getFileData(new JSONObject().put("filename", save.getPath())));
        // A bare name is read from assets instead, where GameConfig.properties holds
        // gn=examplegame.
        assertTrue(BaseSdk.getFileData(new JSONObject().put("filename", "GameConfig.properties")).contains("gn=examplegame"));
        // The name is built from the external storage dir and the package: main.1.<package>.obb
        // under Android/obb/<package>.
        String obb = Environment.getExternalStorageDirectory() + "/Android/obb/com.platform.main.sdk/main.1.com.platform.main.sdk.obb";
        assertEquals(obb, sdk.generateSaveFileName(null));

        send("setStringForKey", "{\"key\":\"best\",\"value\":\"42\"}");
        // The value is set and flushed, then read back through getStringForKey.
        send("flush", "{}");
        assertEquals("42", sdk.getStringForKey(new JSONObject().put("key", "best")));
    }

    @Test
    public void browserParametersGoOutAtOnceAndOnceMoreOnRequest() {
        start();
        // A new VIEW intent sends ActionType 14 at once, with the query decoded ("a%20b" becomes
        // "a b").
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?uid=7&name=a%20b")));
        JSONObject opened = answers("14").get(0);
        assertEquals("7", opened.optString("uid"));
        assertEquals("a b", opened.optString("name"));

        // The stored launch values win over the request's (uid stays 7), the request's extra key k
        // is added, and name keeps its raw encoded form.
        send("handleUrlCallBack", "{\"uid\":\"0\",\"k\":\"v\"}");
        // A second request gives no second answer, so only one ActionType 26 is seen.
        send("handleUrlCallBack", "{}");
        List<JSONObject> handled = answers("26");
        assertEquals(1, handled.size());
        assertEquals("7", handled.get(0).optString("uid"));
        assertEquals("a%20b", handled.get(0).optString("name"));
        assertEquals("v", handled.get(0).optString("k"));
    }

    private static void crash(Throwable error) throws InterruptedException {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler runs on a new thread that is joined, so the test goes on only after the
        // handler returns on that thread.
        Thread thread = new Thread(() -> handler.uncaughtException(Thread.currentThread(), error));
        thread.start();
        thread.join();
    }

    private static Map<String, String> nextReport(int before) throws InterruptedException {
        // Polls up to 100 times at 50 ms (5 s) for a report past before; if none arrives,
        // get(before) throws.
        for (int i = 0; i < 100 && WebStub.crashReports().size() <= before; i++) {
            Thread.sleep(50);
        }
        return WebStub.crashReports().get(before);
    }

    /** The process is killed by a thread of the SDK's own, not the JVM (ShadowProcess records it). */
    private static void awaitKilled() throws InterruptedException {
        // Waits up to 40 times 50 ms (2 s), since the kill happens on another thread.
        for (int i = 0; i < 40 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void crashReportIsPostedOncePerBugAndDumpsAreClearedAtStart() throws Exception {
        WebStub.start();
        // At start, .dmp files in the dump dir are deleted and other files are kept.
        File dumps = new File(BuglyReport.getBuglyDir(RuntimeEnvironment.getApplication()));
        Files.write(new File(dumps, "1.dmp").toPath(), new byte[1]);
        Files.write(new File(dumps, "keep.txt").toPath(), new byte[1]);
        start();
        assertFalse(new File(dumps, "1.dmp").exists());
        assertTrue(new File(dumps, "keep.txt").exists());

        send("setCrashInfo", "{\"role\":\"hero\"}");
        // Reports already received are counted so the wait looks only at new ones.
        int before = WebStub.crashReports().size();
        crash(new IllegalStateException("boom", new RuntimeException("cause")));
        Map<String, String> report = nextReport(before);
        assertEquals("hero", report.get("role"));
        assertEquals("example", report.get("pl"));
        assertEquals("examplegame", report.get("gn"));
        assertEquals(BaseSdk.getUuid(null), report.get("uuid"));
        assertEquals("boom", report.get("name"));
        // detail lists each throwable as class and message ending in a newline, including the
        // cause.
        assertTrue(report.get("detail").startsWith("java.lang.IllegalStateException boom\n"));
        assertTrue(report.get("detail").contains("java.lang.RuntimeException cause\n"));
        awaitKilled();

        // 同一个错误不再上报，只结束Activity
        crash(new IllegalStateException("boom"));
        assertEquals(before + 1, WebStub.crashReports().size());
        // The activity is finished even though no second report was sent.
        assertTrue(activity.isFinishing());

        // submitBug posts name and detail as given, with os android.
        send("submitBug", "{\"name\":\"bug-1\",\"detail\":\"d\"}");
        report = nextReport(before + 1);
        assertEquals("bug-1", report.get("name"));
        assertEquals("d", report.get("detail"));
        assertEquals("android", report.get("os"));
    }

    @Test
    public void memoryWarningsOverTheLimitAndFromTheSystem() {
        BaseSdk sdk = start();
        // momery_warning=500 (MB) is compared with the total PSS in KB
        ProcessMemoryShadow.setTotalPss(500 * 1024);
        // A PSS exactly at the limit sends no warning; only a value above it does.
        sdk.checkMemory();
        assertTrue(answers("13").isEmpty());
        // One KB over the limit sends a warning with isSystemWarning "0".
        ProcessMemoryShadow.setTotalPss(500 * 1024 + 1);
        sdk.checkMemory();
        assertEquals("0", answers("13").get(0).optString("isSystemWarning"));

        // The system's low-memory call sends isSystemWarning "1" and errornu "0".
        activity.onLowMemory();
        List<JSONObject> warnings = answers("13");
        assertEquals("1", warnings.get(warnings.size() - 1).optString("isSystemWarning"));
        assertEquals("0", warnings.get(warnings.size() - 1).optString("errornu"));
    }

    @Test
    public void backKeyAsksAndOkSendsSevenFinishesAndExits() {
        start();
        // Installed before the click, so the exit is recorded instead of ending the JVM.
        trapExit();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The trapped exit's SecurityException escapes the idle and is swallowed here; ActionType
        // 7 and the finish must already have happened by then.
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        }
        assertEquals(List.of(0), exits);
        assertEquals(1, answers("7").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitAndRestartExitTheProcessAndRestartSchedulesTheGame() throws Exception {
        start();
        trapExit();
        // quit exits with 0, finishes the activity, releases the wake lock and kills the process
        // from the SDK's own thread.
        send("quit", "{}");
        assertEquals(List.of(0), exits);
        assertTrue(activity.isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        awaitKilled();

        // restartApplication exits with 0 again and schedules an alarm whose PendingIntent starts
        // GameActivity.
        send("restartApplication", "{}");
        assertEquals(List.of(0, 0), exits);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void smallCalls() throws Exception {
        BaseSdk sdk = start();
        // The url becomes a tel: uri for ACTION_CALL.
        send("call", "{\"url\":\"10086\"}");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        send("openUrl", "{\"url\":\"http://example.com/a\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a", view.getDataString());

        // Surrounding spaces are trimmed before copying.
        send("copyStringToPasteboard", "{\"string\":\" code-42 \"}");
        assertEquals("code-42", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        send("showMessage", "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // 0.5 of 255 is 127.5, stored as 127; reading it back gives 127/255.
        send("setMainScreenBrightness", "{\"brightness\":\"0.5\"}");
        assertEquals(127, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(String.valueOf(127 / 255f), sdk.getMainScreenBrightness(null));
        // A value above 1 is clamped, so it reads back as "1.0".
        send("setMainScreenBrightness", "{\"brightness\":\"3\"}");
        assertEquals("1.0", sdk.getMainScreenBrightness(null));

        // logLevel "release" logs at INFO under BaseSdk.tag.
        send("bt_log", "{\"log\":\"hello\",\"logLevel\":\"release\"}");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BaseSdk.tag)) {
            logged |= item.type == Log.INFO && "hello".equals(item.msg);
        }
        assertTrue(logged);
        // getLength counts the three characters of the string, not its UTF-8 bytes.
        assertEquals(3, BaseSdk.getLength("{\"string\":\"关卡1\"}"));
    }
}
