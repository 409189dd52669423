/*
 * Bridges the game's native layer and Android. It tracks the current activity, forwards lifecycle
 * events to helper singletons, and exposes JSON-taking methods whose results come back as strings
 * or as "receiveCallBack" messages tagged with an ActionType. onCreate must run first, because it
 * sets the activity and the static instances reference that the static getters, the crash handler
 * and most other methods read. A default uncaught-exception handler posts crash details on a
 * background thread and then ends the process. A one-second daemon timer counts foreground seconds
 * and checks memory every 60th second, and a screen wake lock is held between resume and pause.
 */
package newsdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.platform.device.feature.BTDeviceSDK;
import com.platform.main.sdk.db.DBOrderDao;
import com.platform.main.sdk.haina.HainaReport;
import com.platform.main.sdk.save.BTUserDefault;
import com.platform.main.sdk.scene.BTShowLogo;
import com.platform.onepush.sdk.OnePushListener;
import com.platform.onepush.sdk.OnePushSDK;
import com.platform.sdk.tools.DeviceUuidFactory;
import com.platform.unitils.Imager;
import com.platform.unitils.InnerBrowser;
import com.platform.unitils.VideoPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import newsdk.easyndk.AndroidNDKHelper;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.go3k.utilities.ZYWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础功能SDK
 * 这里会封装基础功能，提供sendInformationToPlatform接口
 * 提供Android平台独有的接口和方法，供各个平台SDK覆盖
 */
public abstract class BaseSdk implements InterfaceSDK, InterfaceActivity, VideoPlayer.IPlayCallBack {
    /**
     * 当前Activity
     */
    protected Activity gameactivity = null;

    /**
     * Set in onCreate. Static helpers such as getUuid, getIMEI and getWritablePath dereference it,
     * so they need onCreate to have run.
     */
    public static BaseSdk instances = null;
    /**
     * Holds query parameters from the launch or new-intent URI. getParamFromBS fills it and
     * handleUrlCallBack clears it after one delivery.
     */
    protected Map<String, String> paramsFromBrowser;
    /**
     * Platform SDK类
     */
    private InterfaceSDK platform = null;
    /*
     * 订单数据
     * */
    private DBOrderDao dbOrderDao;
    /**
     * 闪屏对象
     */
    private BTShowLogo btShowLogo;
    private BTUserDefault btUserDefault;

    /**
     * Extra key/value pairs set by setCrashInfo; each one is added first to every crash report.
     */
    private JSONObject crashInfo;
    /**
     * True between onStart and onStop. The timer counts seconds only while it is true.
     */
    public boolean isTop = false;
    public Timer timer;
    /**
     * Foreground seconds counted by the timer. It is static, so the count carries across instances
     * in the same process.
     */
    public static long timeI = 0;
    /**
     * Process ids matched by package name. They are filled on the first checkMemory call and
     * reused afterwards.
     */
    int[] pids;
    private int momery_warning; // 进程内存超过该值(MB)时发送内存警告

    public static String tag = "BTSDK_JAVA";
    public static String packageName;
    static final String TAG = BaseSdk.tag;
    private static boolean isExit = false;

    /**
     * Held from onCreate or onResume until onPause. It is null after onPause, which tells onResume
     * to create a new lock.
     */
    PowerManager.WakeLock mWakeLock;
    /**
     * 功能类型
     *
     */
    public enum fanctionType {
        /**
         * 创建新角色
         */
        K_CREATE_NEWROLE,
        /**
         * 进入游戏大厅
         */
        K_ENTER_THEGAMEHALL,
        /**
         * 角色等级
         */
        K_ROLE_LEVEL
    }

    /**
     * Replaces the default uncaught-exception handler. It keeps the previous handler so that one
     * can still run after the report is posted.
     */
    public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
        private BaseSdk act = null;
        Thread.UncaughtExceptionHandler oldHandler = null;

        public DefaultExceptionHandler(BaseSdk act, Thread.UncaughtExceptionHandler h) {
            this.act = act;
            this.oldHandler = h;
        }

        /**
         * Takes one of two paths, and both end with the home screen shown and the process killed.
         * When the report filter isBugNeedSend accepts the message, the report is built and posted
         * on a new thread, which then calls the previous handler. Otherwise the activity is
         * finished and no report is sent.
         */
        private void sendCrashReport(final Thread t, final Throwable ex) {
            if (BuglyReport.isBugNeedSend(act.gameactivity, ex.getLocalizedMessage())) {
                StringBuffer details = new StringBuffer();
                int iParser = 0;
                Throwable parser = ex;
                // 最多记录10层异常原因
                while (true) {
                    // Records at most 10 throwables: the exception and up to 9 causes. An
                    // exception with two causes yields three blocks, each a class-name-and-message
                    // line followed by one "at" line per stack frame.
                    if (iParser++ >= 10) {
                        break;
                    }
                    details.append("" + parser.getClass().getName() + " " + (parser.getLocalizedMessage() != null ? parser.getLocalizedMessage() : "") + "\n");
                    StackTraceElement trace[] = parser.getStackTrace();
                    for (int j = 0; j < trace.length; j++)
                        details.append("\t at " + trace[j].toString() + "\n");

                    parser = parser.getCause();
                    if (parser == null)
                        break;
                }
                // Field order is crash info keys, then env, pl, os, gn, the device info keys,
                // uuid, name and detail. The list keeps duplicates, so a key that appears both in
                // crashInfo and among the fixed fields is sent twice.
                final List<NameValuePair> formData = new ArrayList<NameValuePair>();
                if (BaseSdk.this.crashInfo != null) {
                    Iterator<String> keys = BaseSdk.this.crashInfo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        formData.add(new BasicNameValuePair(key, BaseSdk.this.crashInfo.optString(key)));
                        LogUnitils.printLog(TAG + key + ":" + BaseSdk.this.crashInfo.optString(key));
                    }
                }
                formData.add(new BasicNameValuePair("env", "java"));
                formData.add(new BasicNameValuePair("pl", getPlatform()));
                formData.add(new BasicNameValuePair("os", "android"));
                formData.add(new BasicNameValuePair("gn", GameConfigObject.getInstance().get("gn")));
                JSONObject device = PlatformUtil.getDeviceInfo(instances.gameactivity);
                Iterator<String> keys = device.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    formData.add(new BasicNameValuePair(key, device.optString(key)));
                }

                formData.add(new BasicNameValuePair("uuid", getUuid(null)));
                formData.add(new BasicNameValuePair("name", ex.getLocalizedMessage()));
                formData.add(new BasicNameValuePair("detail", details.toString()));
                // Posting blocks on the network, so it runs off the crashing thread. The process
                // is killed only after the post returns or fails.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(BaseSdk.tag, "sendDataByPost");
                        act.sendDataByPost("http://crash-report.example/index.php", formData);
                        // The previous handler runs before the home screen is launched and the
                        // process is killed.
                        if (oldHandler != null) {
                            LogUnitils.printLog(TAG + "oldHandler not null");
                            oldHandler.uncaughtException(t, ex);
                        }
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.addCategory(Intent.CATEGORY_HOME);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(home);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).start();

            } else {
                act.gameactivity.finish();

                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            e.printStackTrace();
            sendCrashReport(t, e);

            // The crashing thread pauses 500 ms after the report thread has been started.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /*-********************************************************************/
    /* Activity的生命周期
     * */

    /**
     * 当首次Activity创建时调用的函数
     */
    @Override
    public void onCreate(final Activity target) {
        // Must come first, because the crash handler and the static getters read gameactivity
        // through instances.
        this.gameactivity = target;
        instances = this;
        // Loads the game configuration before anything reads keys such as gn or momery_warning.
        GameConfigObject.getInstance().getProperties(gameactivity);
        // The new handler wraps the previous default handler rather than dropping it.
        Thread.UncaughtExceptionHandler oldExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this, oldExceptionHandler));

        {
            packageName = gameactivity.getApplicationContext().getPackageName();

            if (GameConfigObject.getInstance().isMapKey("btaudio")) {
                String debug = GameConfigObject.getInstance().get("btaudio");
                if (debug != null && !"".equals(debug)) {
                    if ("true".equals(debug)) {
                    }
                }
            }

        }
        HainaReport.getInstance().init(gameactivity);
        initPush();

        try {

            ZYWebView.setActivity(gameactivity);
            AndroidNDKHelper.SetNDKReciever(this, gameactivity);
            // 每秒计时一次，前台时每60秒检查一次内存
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (isTop) {
                        timeI++;
                        if (timeI % 60 == 0) {
                            checkMemory();
                        }
                    }
                }
            };
            // Daemon timer whose first run is after 1 s and then every 1 s. While isTop is true,
            // timeI reaches 60, 120 and so on, and each multiple of 60 triggers checkMemory, so
            // memory is checked once per foreground minute.
            timer = new Timer(true);
            timer.schedule(task, 1000, 1000);

            // Acquired here. onResume creates a lock only when none is held, so the first resume
            // after onCreate does not add a second one.
            PowerManager pm = (PowerManager) gameactivity.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "XYTEST");
            mWakeLock.acquire();

            if (!readSharedPreferences("shortCut").equals("true")) {
            }

            // Launch report with type StartUp and empty pl, pid and extend fields.
            JSONObject sendLaunchInfo = new JSONObject();
            sendLaunchInfo.put("pl", "");
            sendLaunchInfo.put("pid", "");
            sendLaunchInfo.put("type", "StartUp");
            sendLaunchInfo.put("extend", "");
            sendLaunchTracking(sendLaunchInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }


        dbOrderDao = new DBOrderDao(gameactivity);
        BuglyReport bugly = new BuglyReport(gameactivity);
        bugly.checkLogFile();
        btShowLogo = new BTShowLogo(gameactivity);
        btUserDefault = new BTUserDefault(gameactivity);
        getParamFromBS();
        // Memory threshold in MB, default 500. A momery_warning config value replaces it and must
        // parse as a decimal integer.
        momery_warning = 500;
        if (GameConfigObject.getInstance().isMapKey("momery_warning")) {
            momery_warning = Integer.valueOf(GameConfigObject.getInstance().get("momery_warning"));
        }
        PIHelper.onCreate(gameactivity);
        BTDeviceSDK.getInstance().init(gameactivity, gameactivity.getWindow().getDecorView());
    }

    /**
     * Delayed shutdown started by onDestroy. After 200 ms it shows the home screen and kills the
     * process.
     */
    private class asyncThread extends Thread
    {
        @Override
        public void run() {
            System.out.println(TAG+"Thread run");

            super.run();
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i(tag,"onDestroy2");
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * 当Activity销毁时调用的函数
     */
    @SuppressLint("Wakelock")
    @Override
    public void onDestroy() {
        System.out.println(TAG + "sdklib onDestroy");
        // The lock is null when onPause has already released it, which avoids releasing it twice.
        if (null != mWakeLock) {
            mWakeLock.release();
        }
        OnePushSDK.getInstance().onDestroy();
        PIHelper.onDestroy();
        // Runs last, so the push service and PIHelper are shut down before the process is killed.
        new asyncThread().start();
    }


    /**
     * 当Activity被覆盖时调用的函数
     */
    @Override
    public void onPause() {
        InnerBrowser.getInstacne(gameactivity).onPause();
        PIHelper.onPause();
        try {
            // Released and set to null, so that onResume creates and acquires a fresh lock.
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    /**
     * 当Activity重启时调用的函数
     */
    @Override
    public void onRestart() {
    }

    /**
     * 当Activity恢复时调用的函数
     */
    @Override
    public void onResume() {
        OnePushSDK.getInstance().onResume();
        InnerBrowser.getInstacne(gameactivity).onResume();
        PIHelper.onResume();
        try {
            // True only after onPause has released the lock. Right after onCreate the lock is
            // still held and is reused.
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) gameactivity.getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "XYTEST");
                mWakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        }

    }

    /**
     * 当Activity状态保存时调用的函数
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 当Activity开始时调用的函数
     */
    @Override
    public void onStart() {
        isTop = true;
    }

    /**
     * 当Activity停止时调用的函数
     */
    @Override
    public void onStop() {
        isTop = false;
    }

    /**
     * 当Activity有结果返回时调用的函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three helpers receive every result, so their request codes must not collide.
        Imager.getInstacne(gameactivity).onActivityResult(requestCode, resultCode, data);
        InnerBrowser.getInstacne(gameactivity).onActivityResult(requestCode, resultCode, data);
        PIHelper.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * 当配置改变时调用的函数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /*-********************************************************************/
    /* 获取AssetManager
     * */
    public static AssetManager getAssetManager() {
        System.out.println("java getAssetManager");
        // Reads the assets of the activity stored by onCreate through instances.
        return instances.gameactivity.getAssets();
    }

    /**
     * 加载动态库，优先使用可写目录中的库文件，并处理其删除和更新标记
     */
    private void loadLibs(String resPath, String libName) {
        // resPath is appended directly to the files directory path, so it must start with a
        // separator. For "/lib/libgame.so" the files checked are <filesDir>/lib/libgame.so and the
        // same path with ".remove" and with ".update" appended.
        if (resPath != null && !"".equals(resPath)) {
            if (libName != null && !"".equals(libName)) {
                // A .remove marker deletes both the marker and the current library, so the
                // packaged library is used unless an update follows.
                File removeFlag = new File(gameactivity.getFilesDir().getAbsolutePath() + resPath + ".remove");
                if (removeFlag.exists()) {
                    removeFlag.delete();
                    File oldLib = new File(gameactivity.getFilesDir().getAbsolutePath() + resPath);
                    if (oldLib.exists()) {
                        oldLib.delete();
                    }
                }
                // A pending .update file replaces the current library by rename. This step runs
                // after removal, so an update found together with a remove marker still ends up
                // installed.
                File updateFile = new File(gameactivity.getFilesDir().getAbsolutePath() + resPath + ".update");
                if (updateFile.exists()) {
                    File currentLib = new File(gameactivity.getFilesDir().getAbsolutePath() + resPath);
                    if (currentLib.exists()) {
                        currentLib.delete();
                    }
                    updateFile.renameTo(currentLib);
                }
                File libFile = new File(gameactivity.getFilesDir().getAbsolutePath() + resPath);
                // A library in the files directory takes precedence over the packaged one loaded
                // by name.
                if (libFile.exists()) {
                    System.load(libFile.getAbsolutePath());
                } else {
                    System.loadLibrary(libName);
                }
            } else {
                Log.i(tag, "libname error");
            }
        } else {
            Log.e(tag, "resPath error");
        }
    }

    public void checkMemory() {
        try {
            ActivityManager am = (ActivityManager) gameactivity.getSystemService(Context.ACTIVITY_SERVICE);
            // The pid list is built only once, so a process started later is not added. Names are
            // matched by substring, so an entry such as "<package>:worker" also counts.
            if (pids == null || pids.length <= 0) {
                List<Integer> pidsl = new ArrayList<Integer>();
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                int i = 0;
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.processName.indexOf(gameactivity.getPackageName()) != -1) {
                        pidsl.add(info.pid);
                    }
                }
                pids = new int[pidsl.size()];
                for (i = 0; i < pidsl.size(); i++) {
                    pids[i] = pidsl.get(i);
                }
            }
            // getTotalPss is in KB and only the first entry is compared, so the MB threshold is
            // converted first: 500 MB becomes 512000 KB.
            Debug.MemoryInfo[] info = am.getProcessMemoryInfo(pids);
            int memSum = info[0].getTotalPss();
            if (memSum > momery_warning * 1024) {
                Log.i(tag, "memory use " + momery_warning + "M");
                JSONObject prms = new JSONObject();
                // ActionType 13 with isSystemWarning "0" marks the app's own threshold;
                // onLowMemory sends the same action with "1".
                prms.put("ActionType", "13");
                prms.put("isSystemWarning", "0");
                AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", prms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 当手机内存不足时调用的函数，低内存警告，打印log方便发现问题
     */
    @Override
    public void onLowMemory() {
        // Sends ActionType 13 with isSystemWarning "1" and errornu "0", which separates the system
        // warning from the timer's threshold check.
        try {
            JSONObject prms = new JSONObject();
            prms.put("ActionType", "13");
            prms.put("errornu", "0");
            prms.put("isSystemWarning", "1");
            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", prms);
            Log.i(tag, "low memory");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only intents that carry a data URI are forwarded. The URI is decoded into JSON for the
        // native side and is also parsed raw into paramsFromBrowser.
        Uri data = intent.getData();
        if (data != null) {
            JSONObject jparam = paserUrlParam(data);
            getParamFromBS(data);
            try {
                // Added after the URI parameters, so a query parameter named ActionType is
                // overwritten.
                jparam.put("ActionType", "14");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", jparam);

        }
    }

    /**
     * 删除目录下的dmp文件
     */
    public static boolean deleteFoder(File folder) {

        // Deletes, without recursing, files whose path ends in "dmp". A missing folder, or a path
        // that is not a directory, changes nothing. The result is true in every case, including
        // failed deletions.
        if (folder.exists() && folder.isDirectory()) {

            File files[] = folder.listFiles();

            if (files != null) {

                for (int i = 0; i < files.length; i++) {

                    if (files[i].isFile() && files[i].getPath().endsWith("dmp"))
                        files[i].delete();
                }

            }

        }
        return true;

    }

    @Override
    public void sendInformationToPlatform(JSONObject info) {
        int type = 0;
        try {
            // optInt gives 0 when Type is missing or not numeric, which selects K_CREATE_NEWROLE.
            type = info.optInt("Type");
        } catch (Exception e) {

        }

        // Type indexes the enum by declaration order: 0 is create role, 1 is enter game hall and 2
        // is role level. Reordering the constants changes this mapping, and a value outside 0 to 2
        // raises ArrayIndexOutOfBoundsException.
        fanctionType functionType = fanctionType.values()[type];
        switch (functionType) {
            case K_CREATE_NEWROLE:
                createNewRole(info);
                break;
            case K_ROLE_LEVEL:
                roleLevel(info);
                break;
            case K_ENTER_THEGAMEHALL:
                enterTheGameHall(info);
                break;
            default:
                break;
        }
    }

    public void setIsExit(boolean isexit) {
        BaseSdk.isExit = isexit;
    }

    /**
     * 创建新角色需要调用的函数
     *
     * @param info
     */
    public void createNewRole(JSONObject info) {
    }

    /**
     * 进入游戏大厅需要调用的函数
     *
     * @param info
     */
    public void enterTheGameHall(JSONObject info) {
    }

    /**
     * 角色等级需要调用的函数
     *
     * @param info
     */
    public void roleLevel(JSONObject info) {
    }

    /**
     * 需要更新用户信息的函数
     *
     * @param info
     */
    public void setLoginInfo(JSONObject info) {
    }

    /**
     * 判断用户是否登陆的接口
     *
     * @param prms
     * @return 始终返回 "0"
     */
    @Override
    public String isLogined(JSONObject prms) {
        return "0";
    }

    /**
     * 应用推送的函数
     *
     * @param NotificationInfo 推送信息，必须包含 body key time 几个字段，可选 repeatInterval
     *                         body 推送文字消息
     *                         key  推送唯一标识
     *                         time 推送时间，单位秒。
     *                         repeatInterval 重复推送周期，默认为4
     */
    public void addLocalNotification(JSONObject NotificationInfo) {
        System.out.println(TAG + "addLocalNotification prms=" + NotificationInfo);
        if (null != NotificationInfo) {
            try {
                String body = NotificationInfo.getString("body");
                String key = NotificationInfo.getString("key");
                // time is in seconds and may be fractional, and the cast truncates it: 12.7
                // becomes 12, so the push is scheduled with 12000 ms. A missing body, key or time
                // throws JSONException, which is caught, and then nothing is scheduled.
                int time = (int) NotificationInfo.getDouble("time");
                int repeatInterval = 4;
                if (NotificationInfo.has("repeatInterval")) {
                    repeatInterval = NotificationInfo.getInt("repeatInterval");
                }
                OnePushSDK.getInstance().addLocalPush(key, body, 1000L * time, repeatInterval);
            } catch (Exception e) {
                e.printStackTrace();
                LogUnitils.printLog(TAG + "addLocalNotification e=" + e.toString());
            }
        }

    }

    /**
     * 取消 推送的函数
     *
     * @param NotificationInfo 推送信息必须包含key字段
     */
    public void cancelLocalNotification(JSONObject NotificationInfo) {
        LogUnitils.printLog(TAG + "cancelLocalNotification prms=" + NotificationInfo);
        try {
            // A missing key field or a null argument is caught and logged, and existing
            // notifications are left untouched.
            String key = NotificationInfo.getString("key");
            OnePushSDK.getInstance().clearLocalNotificationByKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            LogUnitils.printLog(TAG + "cancelLocalNotification e=" + e.toString());
        }

    }

    /**
     * 取消所有推送
     *
     * @param prms
     */
    public void cancelAllLocalNotification(JSONObject prms) throws RemoteException {
        LogUnitils.printLog(TAG + "cancelAllLocalNotification prms=" + prms);
        OnePushSDK.getInstance().clearAllLocalNotification();
    }

    /**
     * 添加远程推送的函数
     *
     * @param NotificationInfo 推送信息，包含 gn platform serverid pid url 几个字段
     */
    public void addRemoteNotification(JSONObject NotificationInfo) throws RemoteException {
        System.out.println(TAG + "addRemoteNotification prms=" + NotificationInfo);

        // optString gives an empty string for any missing field, so missing fields are passed on
        // as blanks.
        String gn = NotificationInfo.optString("gn");
        String platform = NotificationInfo.optString("platform");
        String serverid = NotificationInfo.optString("serverid");
        String pid = NotificationInfo.optString("pid");
        String url = NotificationInfo.optString("url");
        OnePushSDK.getInstance().addRemotePush(gn, platform, serverid, pid, url);
    }

    protected void exitGame() {
        System.out.println(TAG + "exitGame");
        JSONObject prms = new JSONObject();
        // The native side is told with ActionType 7 before the activity finishes and System.exit
        // ends the process.
        try {
            prms.put("ActionType", "7");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", prms);
        gameactivity.finish();
        System.exit(0);
    }

    public void doExit() {
        Log.d(tag, "doExit");
        // Runs when the dialog is shown, so it has already happened if the player cancels.
        PIHelper.onDestroy();
        new AlertDialog.Builder(gameactivity).setTitle("提示").setMessage("确认退出游戏").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On confirm the order is: mark the exit, run the preExit hook, then call
                        // exitGame.
                        isExit = true;
                        preExit();
                        exitGame();
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * Empty hook that runs just before exitGame when the exit is confirmed.
     */
    public void preExit() {
    }

    /**
     * 闪屏、视频播放处理方法
     */
    public void showLogoView(final JSONObject NotificationInfo) {
        btShowLogo.showLogoView(NotificationInfo);
    }

    @Override
    public void endPlay(int whatEnd) {
        LogUnitils.printLog(TAG + "endPlay");
        // While the logo sequence is showing, the end code drives it. 0 (completion or skip)
        // advances with showLogoView(null), -1 (player error) ends it through logoFinishCallBack,
        // and any other code does nothing.
        if (btShowLogo.isShowing) {
            switch (whatEnd) {
                case 0:
                    btShowLogo.showLogoView(null);
                    break;
                case -1:
                    btShowLogo.logoFinishCallBack();
                    break;
            }
        } else {
            //方法回调
            JSONObject prms = new JSONObject();
            try {
                // Outside the logo sequence, the end code goes to native code as ActionType 12;
                // for example, an error gives errornu "-1".
                prms.put("ActionType", "12");
                prms.put("errornu", String.valueOf(whatEnd));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", prms);
        }
    }


    public void call(JSONObject prms) {
        try {
            String number = prms.getString("url");
            // ACTION_CALL dials directly. Any failure, including a missing url or a refused start,
            // is caught and logged.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + number));
            startActivity(intent);


        } catch (Exception e) {

            e.printStackTrace();
            Log.e(tag, e.getMessage());
        }
    }


    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it. Exceptions reach the caller; the
     * JSON overload below catches them.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openUrl(JSONObject prms) {
        try {
            String url = prms.getString("url");
            openUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        }
    }

    @SuppressLint("NewApi")
    public void copyStringToPasteboard(JSONObject prms) {
        String string = prms.optString("string");
        // A missing string field gives "", so the clipboard is set to empty text. Surrounding
        // whitespace is trimmed.
        ClipboardManager clipboard = (ClipboardManager) gameactivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(string.trim());
    }


    public void quit(JSONObject prms) {
        //退出app，主要用在安全退出功能上
        gameactivity.getApplication().onTerminate();
        // Finishes the activity and runs onDestroy, which starts the delayed shutdown thread, and
        // then System.exit ends the process at once.
        gameactivity.finish();
        onDestroy();
        System.exit(0);
    }

    public static String getSDCardPath(JSONObject prms) {
        return BuglyReport.getBuglyDir(instances.gameactivity);
    }

    public float getAdaptationScale() {
        WindowManager wm = gameactivity.getWindowManager();
        float width = wm.getDefaultDisplay().getWidth();
        float height = wm.getDefaultDisplay().getHeight();
        // Returns the scale that fits a 1136x640 design into the display while keeping its aspect,
        // which is the smaller of the two ratios. A 1920x1080 display gives 1920/1136 = 1.690 and
        // 1080/640 = 1.6875, so the result is 1.6875.
        return width / 1136.0f < height / 640.0f ? width / 1136.0f : height / 640.0f;
    }

    @SuppressLint("NewApi")
    public String getResolution(JSONObject prms) {
        JSONObject ret = new JSONObject();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) gameactivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width, height;
        DisplayMetrics dm2 = new DisplayMetrics();
        // Real metrics include the system bars. If that call throws, the app-area size held in dm
        // is used instead.
        try {
            // 优先取包含系统装饰的真实尺寸
            gameactivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm2);

            height = dm2.heightPixels;
            width = dm2.widthPixels;
        } catch (Exception e) {
            height = dm.heightPixels;
            width = dm.widthPixels;
        }
        // Width and height are stored as strings. "{}" is returned only when building the JSON
        // fails.
        try {
            ret.put("height", String.valueOf(height));
            ret.put("width", String.valueOf(width));
            ret.put("errornu", "0");
            return ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }

    @SuppressLint("NewApi")
    public static JSONObject paserUrlParam(Uri data) {
        JSONObject ret = new JSONObject();
        try {
            // Values come back URL-decoded. For a repeated key only the first value is kept, so
            // ?a=1&a=2 gives a: "1".
            Set<String> keys = data.getQueryParameterNames();
            for (String key : keys) {
                ret.put(key, data.getQueryParameter(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Only ACTION_VIEW launches carry browser parameters. Other launches leave paramsFromBrowser
     * unchanged.
     */
    protected void getParamFromBS() {
        Intent intent = gameactivity.getIntent();
        String ac = intent.getAction();
        if (Intent.ACTION_VIEW.equals(ac)) {
            getParamFromBS(intent.getData());
        }
    }

    protected void getParamFromBS(Uri data) {
        if (data != null) {
            String dataString = data.toString();
            if (dataString.contains("?") && dataString.length() > dataString.indexOf("?")) {
                String precessedUrl = dataString.substring(dataString.indexOf("?") + 1);
                if (precessedUrl != null && precessedUrl.length() > 0) {
                    String[] keyValues = precessedUrl.split("&");
                    // A new map replaces any earlier one whenever the URI has a non-empty query.
                    paramsFromBrowser = new HashMap<String, String>();
                    for (String keyValue : keyValues) {
                        if (keyValue != null && keyValue.contains("=") && keyValue.length() > keyValue.indexOf("=")) {
                            int index = keyValue.indexOf("=");
                            String key = keyValue.substring(0, index);
                            String value = keyValue.substring(index + 1);
                            paramsFromBrowser.put(key, value);
                        }
                    }
                }
            }
        }
    }

    public void handleUrlCallBack(JSONObject info) {
        // The browser parameters are added last, so they overwrite same-named keys in info,
        // including ActionType and errornu.
        if (paramsFromBrowser != null && paramsFromBrowser.size() > 0) {
            try {
                if (info == null) {
                    info = new JSONObject();
                }
                info.put("ActionType", "26");
                info.put("errornu", "0");
                info.put("errordesc", "获取从网页打开本地应用的参数");
                for (Map.Entry<String, String> entry : paramsFromBrowser.entrySet()) {
                    info.put(entry.getKey(), entry.getValue());
                }
                AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Cleared even when nothing was sent, so each set of parameters is delivered at most once.
        paramsFromBrowser = null;
    }

    /**
     * 内嵌浏览器处理方法。
     */
    public void openCustomWebView(JSONObject info) {
        InnerBrowser.getInstacne(gameactivity).openCustomWebView(info);
    }

    /**
     * 关闭内嵌浏览器处理。
     */
    public void closeCustomWebView(JSONObject info) {
        InnerBrowser.getInstacne(gameactivity).closeCustomWebView(info);
    }

    /**
     * 内嵌浏览器执行操作。
     */
    public void doCustomWebViewAction(JSONObject info) {
        InnerBrowser.getInstacne(gameactivity).doCustomWebViewAction(info);
    }


    /**
     * 外部打开视频播放
     */
    public void playVideo(JSONObject info) {
        VideoPlayer.getInstacne(gameactivity).playVideo(info, this);
    }

    /**
     * 截图方法
     */
    public void captureScreen(JSONObject prms) {
        Imager.getInstacne(gameactivity).captureScreen(prms);
    }

    public void onClipImage(JSONObject prms) {
        Imager.getInstacne(gameactivity).onClipImage(prms);
    }

    public static void bt_log(JSONObject prms) {
        String log = prms.optString("log");
        String logLevel = prms.optString("logLevel");
        // Only the "debug" and "release" levels are logged. Any other level, or none, drops the
        // message.
        if ("debug".equals(logLevel)) {
            LogUnitils.printLog(TAG + log);
        } else if ("release".equals(logLevel)) {
            Log.i(tag, log);
        }
    }

    public static String getDeviceInfo(JSONObject prms) {
        return PlatformUtil.getDeviceInfo(instances.gameactivity).toString();
    }

    public static String getDeviceFeature(JSONObject prms) {
        // Collects bar heights, cutout sizes and safe insets from BTDeviceSDK into one JSON
        // string. If a put fails, the result keeps the fields gathered up to that point.
        JSONObject json = new JSONObject();
        try {
            json.put("functionName", "getDeviceFeature");
            json.put("statusBarHeight", BTDeviceSDK.getInstance().getStatusBarHeight());
            json.put("navigationBarHeight", BTDeviceSDK.getInstance().getNavigationBarHeight());
            json.put("topDangerHeigth", BTDeviceSDK.getInstance().getTopDangerHeigth());
            json.put("bottomDangerHeight", BTDeviceSDK.getInstance().getBottomDangerHeight());
            json.put("leftDangerWidth", BTDeviceSDK.getInstance().getLeftDangerWidth());
            json.put("rightDangerWidth", BTDeviceSDK.getInstance().getRightDangerWidth());
            json.put("safeInsetTop", BTDeviceSDK.getInstance().getSafeInsetTop());
            json.put("safeInsetBottom", BTDeviceSDK.getInstance().getSafeInsetBottom());
            json.put("safeInsetLeft", BTDeviceSDK.getInstance().getSafeInsetLeft());
            json.put("safeInsetRight", BTDeviceSDK.getInstance().getSafeInsetRight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 上报留存数据
     */
    public void retention(JSONObject prms) {
        LogUnitils.printLog(TAG + "retention:" + prms.toString());
        String content = prms.optString("content");
        HainaReport.getInstance().addRetention(content);
    }

    /**
     * 设置DJ订单请求信息
     */
    public void setRequestDJOrderInfo(JSONObject prms) {
        dbOrderDao.setRequestDJOrderInfo(prms);
    }

    /**
     * 保存DJ订单
     */
    public void saveDJOrder(JSONObject prms) {
        dbOrderDao.saveDJOrder(prms);
    }

    /**
     * 提交DJ订单
     */
    public void issueDJOrders(JSONObject prms) {
        dbOrderDao.issueDJOrders(prms);
    }

    /**
     * 更换主场景背景亮度
     */
    public void setMainScreenBrightness(JSONObject prms) {
        try {
            if (prms.has("brightness")) {
                // The value is a 0–1 fraction, clamped into range and scaled to the system's 0–255
                // setting: 0.5 becomes 127 after truncation and 1.7 becomes 255. A missing key
                // does nothing, and a non-numeric value is caught.
                float brightness = Float.valueOf(prms.optString("brightness"));
                if (brightness > 1) {
                    brightness = 1;
                }
                if (brightness < 0) {
                    brightness = 0;
                }
                android.provider.Settings.System.putInt(gameactivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (brightness * 255));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得主场景当前亮度
     */
    public String getMainScreenBrightness(JSONObject prms) {
        String result = "0.0";
        try {
            int current = Settings.System.getInt(gameactivity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // Converts the 0–255 setting back to a fraction: 255 gives "1.0" and 128 gives about
            // "0.502". "0.0" is returned when reading fails.
            result = String.valueOf(current / 255f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void shareBack() {
        try {
            JSONObject json = new JSONObject();
            json.put("ActionType", "11");
            AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getLength(String prms) {
        JSONObject prmsJson = null;
        try {
            prmsJson = new JSONObject(prms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringForWord = prmsJson.optString("string");
        LogUnitils.printLog(TAG + "string is:" + stringForWord);
        // Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts as
        // 2.
        return stringForWord.length();
    }

    public static String getFileData(JSONObject prms) {
        String fileName = prms.optString("filename");
        Log.d("BT_SDK_JAVA", "getFileData:" + fileName);
        return PlatformUtil.readFileWithEncode(fileName, instances.gameactivity);
    }

    public static String getWritablePath(JSONObject prms) {
        return instances.gameactivity.getFilesDir().getAbsolutePath();
    }


    public void setStringForKey(JSONObject prms) {
        // btUserDefault is created in onCreate. Before that, setStringForKey and flush do nothing
        // and getStringForKey returns "".
        if (btUserDefault == null) {
            return;
        }
        String key = prms.optString("key");
        String value = prms.optString("value");
        btUserDefault.setStringForKey(key, value);
    }

    public void flush(JSONObject prms) {
        if (btUserDefault != null) {
            btUserDefault.flush();
        }
    }

    public String getStringForKey(JSONObject prms) {
        if (btUserDefault == null) {
            return "";
        }
        String key = prms.optString("key");
        return btUserDefault.getStringForKey(key);
    }

    /*-********************************************************************/
    /* 初始化推送服务
     * */
    protected void initPush() {
        LogUnitils.printLog(TAG + "initPush");
        // Both service connection callbacks are empty, so connection changes are not acted on.
        OnePushSDK.getInstance().init(gameactivity, new OnePushListener() {
            @Override
            public void onServiceConnected() {
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
    }


    public void setNotificationSound(JSONObject prms) {
        LogUnitils.printLog(TAG + "setNotificationSound prms=" + prms);
        String soundName = prms.optString("soundName");
        OnePushSDK.getInstance().setNotificationSound(soundName);
    }

    /**
     * 图片分享到微信
     *
     * @param prms
     */
    public void shareWeixin(JSONObject prms) {
        try {
            // The share helper is loaded by name, so this class compiles without it. If the class
            // or its methods are absent, the exception is caught and nothing is shared.
            Class clzz = Class.forName("com.platform.weixin.ShareHelper");
            Method initWX = clzz.getMethod("initWX", Context.class);
            System.out.println(initWX);
            // Both methods are static and invoked with a null receiver. initWX runs with the
            // activity before each share.
            initWX.invoke(null, gameactivity);

            // The method is looked up by prms' runtime class, so the helper's parameter type must
            // match that class exactly.
            Method shareWeixin = clzz.getMethod("shareWeixin", prms.getClass());
            System.out.println(shareWeixin);
            shareWeixin.invoke(null, prms);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*-********************************************************************/
    //构造上报字符串的方法
    public void sendLaunchTracking(JSONObject prms) {
        LogUnitils.printLog(TAG + "sendLaunchTracking_" + getPlatform());
        String uuid = getUuid(null);
        String pid = prms.optString("pid");
        String pl = prms.optString("pl");
        String type = prms.optString("type");
        String extend = prms.optString("extend");

        // Builds one record inside a JSON array literal, with fields joined by "|": TakeSample,
        // pid, uuid, model, OS release, network, extend, pl, type, package name, "android", IMEI,
        // an empty field, version name and brand.
        String deviceinfo = "[\"TakeSample|" + pid + "|" + uuid + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + PlatformUtil.getNetwork(instances.gameactivity) + "|" + extend + "|" + pl + "|" + type + "|" + packageName + "|" + "android" + "|" + getIMEI() + "||" + PlatformUtil.gerVersionName(gameactivity) + "|" + Build.BRAND + "\"]";
        HainaReport.getInstance().addRetention(deviceinfo);
    }

    public static String getLocalLang() {
        return Locale.getDefault().toString();
    }

    public static String getIMEI() {
        return DeviceUuidFactory.getIMEI(instances.gameactivity);
    }

    public static String getIMEI(JSONObject prms) {
        return DeviceUuidFactory.getIMEI(instances.gameactivity);
    }

    public static String getUuid(JSONObject prms) {
        // Returns "" when the UUID cannot be obtained.
        String uuid = "";
        try {
            uuid = DeviceUuidFactory.getUUID(instances.gameactivity).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPN() {
        return instances.gameactivity.getPackageName();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersion() {
        String versionName = "";
        try {
            // Returns "" when the package lookup fails.
            versionName = instances.gameactivity.getPackageManager().getPackageInfo(instances.gameactivity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            Log.v(tag, versionName);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    protected String readSharedPreferences(String key) {
        // Reads the activity's private preferences; a missing key gives "".
        return gameactivity.getPreferences(Context.MODE_PRIVATE).getString(key, "");
    }

    protected void setSharedPreferences(String key, String value) {
        SharedPreferences settings = gameactivity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }


    public String map2String(Map<String, String> paramsToLucky) {
        // Builds "&k1=v1&k2=v2" with a leading "&" and no encoding. A null or empty map gives "".
        StringBuilder sb = new StringBuilder();
        if (paramsToLucky != null) {
            for (Map.Entry<String, String> e : paramsToLucky.entrySet()) {
                sb.append("&")
                        .append(e.getKey()).append("=").append(e.getValue());
            }
        }
        return sb.toString();
    }

    public String getOrderExt(JSONObject prms) {
        // Passes null, so the result is always ""; subclasses can override it.
        return map2String(null);
    }


    /**
     * Blocking, so call it off the main thread. The body is "&k1=v1&k2=v2" with a leading "&", keys
     * and values URL-encoded as UTF-8. The connect timeout is 5 s. Any failure returns "".
     */
    public String sendDataByPost(String serverUrl, List<NameValuePair> parasms) {
        Log.d(tag, "url+" + serverUrl);
        String result = "";
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(serverUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            OutputStream out = urlConnection.getOutputStream();
            String content = "";
            // Every pair, including the first, is prefixed with "&". A null value is sent as the
            // text "null" through String.valueOf.
            for (int i = 0; i < parasms.size(); i++) {
                content = content + "&" + URLEncoder.encode(parasms.get(i).getName(), "UTF-8") + "="
                        + URLEncoder.encode(String.valueOf(parasms.get(i).getValue()), "UTF-8");
            }

            // URL-encoded text is ASCII, so the default charset does not change these bytes.
            byte[] entity = content.getBytes();
            out.write(entity);
            out.flush();
            out.close();
            InputStream in = urlConnection.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int count = 0;
            // Reads the whole response into memory in 8 KB chunks before decoding it as UTF-8.
            while ((count = in.read(buffer)) > 0) {
                byteBuffer.write(buffer, 0, count);
            }
            byte[] data = byteBuffer.toByteArray();
            result = new String(data, "UTF-8");
            Log.d(tag, "track result:" + result);
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        } catch (ClientProtocolException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs on both success and failure, so the connection is closed either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    public void setCrashInfo(JSONObject info) {
        LogUnitils.printLog(TAG + "setCrashInfo");
        // Replaces rather than merges, so only the latest object's keys go into crash reports.
        crashInfo = info;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(tag, "onKeyDown" + keyCode);


        // Back calls exit(null). The method returns true for every key code, so every key is
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(tag, "on back envent");

            exit(null);

        }
        return true;
    }

    /**
     * 检测字符串是否是Null或者为空
     *
     * @param s 字符串
     * @return true表示字符为空值，否则为false
     */
    public boolean isNullOrEmpty(String s) {
        if (s == null || "".equals(s)) {
            return true;
        } else {
            return false;
        }
    }

    public void addShortCut() {
    }

    public String generateSaveFileName(JSONObject info) {
        String filename = "";
        try {
            PackageInfo pi = gameactivity.getPackageManager().getPackageInfo(gameactivity.getPackageName(), 0);
            // Builds the expansion-file path main.<versionCode>.<package>.obb under
            // Android/obb/<package> on external storage; versionCode 12 for package p gives
            // <sdcard>/Android/obb/p/main.12.p.obb. Returns "" if the lookup fails.
            String mainname = "main." + pi.versionCode + "." + gameactivity.getPackageName() + ".obb";
            File sdcard = Environment.getExternalStorageDirectory();
            String obbPath = File.separator + "Android" + File.separator + "obb" + File.separator;
            String path = sdcard.toString() + obbPath + gameactivity.getPackageName();
            filename = path + File.separator + mainname;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filename;
    }

    public void restartApplication(JSONObject prms) {
        Log.i(tag, "restartApplication");
        Intent intent = new Intent(gameactivity, gameactivity.getClass());
        // FLAG_CANCEL_CURRENT replaces any earlier pending restart with request code 123456. The
        // alarm fires 100 ms later and reopens this activity class after System.exit has ended the
        // process.
        PendingIntent restartIntent = PendingIntent.getActivity(gameactivity, 123456, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) gameactivity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        System.exit(0);
    }

    public void myStartActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Every startActivity call in this class, including those from the crash handler and the
     * shutdown thread, goes through here and uses the current activity as the context.
     */
    public void startActivity(Intent intent) {
        gameactivity.startActivity(intent);
    }

    public native void btAudioSetAndroidObjects();

    /**
     * 提交bug
     */
    public void submitBug(JSONObject prms) {
        // Uses instances rather than this, so the report goes through the activity of the instance
        // whose onCreate ran last.
        BuglyReport bugly = new BuglyReport(instances.gameactivity);
        bugly.submitBug(prms);
    }

    public void showMessage(JSONObject prms) {
        String tip = prms.optString("msg");
        // A missing msg field shows an empty toast.
        Toast.makeText(gameactivity, tip, Toast.LENGTH_LONG).show();
    }

    public void initPIManager() {

    }

    public void pause(JSONObject prms) {

    }

    /**
     * Does the same lookup as getVersion but with flags 0 and on this instance's activity. Returns
     * "" if the package is not found.
     */
    public String getVersionName() {

        PackageManager packageManager = gameactivity.getPackageManager();
        String packageName = gameactivity.getPackageName();
        String versionName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    packageName, 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
