/*
 * Schedules local notifications to appear at stored times. Records come from the database in init
 * or through schedulePush. Each one is kept by key in pendingPushes, saved to storage and posted
 * to the handler as a delayed PushRunnable. When a runnable fires, NotificationHandler shows the
 * notification and passes the record back to schedulePush with its time advanced by the repeat
 * interval. init must run before anything else, because context, storage and notificationManager
 * are null until then.
 */
package com.platform.onepush.service.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.platform.onepush.service.log.OnePushLog;
import com.platform.onepush.service.storage.LocalPushDbHelper;
import com.platform.onepush.service.storage.LocalPushRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 定时本地消息
 */
public class LocalNotificationManager {
    /**
     * Built when the class loads, so the handler field binds to the Looper of the thread that
     * first touches this class.
     */
    private static LocalNotificationManager instance = new LocalNotificationManager();

    /**
     * These four fields are set only by init.
     */
    private Context context;
    private NotificationManager notificationManager;
    private LocalPushDbHelper storage;
    private String packageName;

    /**
     * Local notification ids start at 1000 and grow by one per notification, kept across restarts of
     * the service, so a new one never replaces the last.
     */
    private int nextNotificationId = 1000;

    //待推送Map
    private Map<String, LocalPushRecord> pendingPushes = new HashMap<>();

    //定时发送通知的handler
    Handler handler = new NotificationHandler(this);

    public LocalNotificationManager() {
    }

    public static LocalNotificationManager getInstance() {
        return instance;
    }

    /**
     * 读取数据库中保存的消息，重新加入handler等待执行
     */
    public void init(Context context) {
        this.context = context;
        this.storage = new LocalPushDbHelper(context);
        packageName = context.getPackageName();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Restores the counter that showNotification saves after each notification; on first run
        // it starts at 1000.
        nextNotificationId = context.getSharedPreferences("OnePush", Context.MODE_PRIVATE).getInt("localNotificationId", 1000);

        // Past records are moved to their next repeat or dropped by schedulePush.
        reschedulePending();
    }

    /**
     * 添加打开app本身的通知
     */
    final void showNotification(String msg, String soundName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.MATCH_DEFAULT_ONLY);
            String appName = (String) pm.getApplicationLabel(context.getApplicationInfo());
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), appInfo.icon);
            //获取打开应用程序的intent
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every local notification share one
            // PendingIntent for the launch intent.
            PendingIntent pd = PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT); //此处Intent也可以是别的Intent，根据反馈信息来设定如何响应点击事件

            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(appName)
                    .setContentText(msg)
                    .setSmallIcon(appInfo.icon)
                    .setLargeIcon(icon)
                    .setContentIntent(pd)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);

            //如果自定义了声音
            if (hasRawResource(soundName)) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/"
                    + soundName));
            } else {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }

            Notification notification = builder.build();
            // The id is used first and then incremented. apply saves the new value asynchronously,
            // so a restart reads the next unused id.
            notificationManager.notify(nextNotificationId, notification);
            nextNotificationId++;
            context.getSharedPreferences("OnePush", Context.MODE_PRIVATE).edit().putInt("localNotificationId", nextNotificationId).apply();
            OnePushLog.d("OnePushLocalNotification pushLocalNotification:" + packageName + "|" + msg);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException nothing is shown and the counter stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * getIdentifier returns 0 when no raw resource has that name, so this is true only for a
     * non-empty name that resolves.
     */
    private boolean hasRawResource(String soundName) {
        return !TextUtils.isEmpty(soundName)
                && context.getResources().getIdentifier(soundName, "raw", context.getPackageName()) != 0;
    }

    private void reschedulePending() {
        // Each record goes through schedulePush, which clears, re-saves and re-posts it under its
        // key.
        ArrayList<LocalPushRecord> list = storage.listAll();
        for (int i = 0; i < list.size(); i++) {
            LocalPushRecord data = list.get(i);
            schedulePush(data);
        }
    }


    /**
     * 取重复间隔的毫秒数
     * 年(2)，月(3)，天(4)，时(5)，分(6)，秒(7)，其余为0
     * @param repeatType 重复类型
     */
    long getIntervalMillis(int repeatType) {
        // Years count as 365 days and months as 30 days: type 2 gives 365 × 86,400,000 =
        // 31,536,000,000 ms. Any other type gives 0, which callers treat as no repeat.
        long interval = 0;
        switch (repeatType) {
            case 2:
                interval = 31536000000L;
                break;
            case 3:
                interval = 2592000000L;
                break;
            case 4:
                interval = 86400000;
                break;
            case 5:
                interval = 3600000;
                break;
            case 6:
                interval = 60000;
                break;
            case 7:
                interval = 1000;
                break;
            default:
        }
        return interval;
    }

    /**
     * 新添待推送任务
     */
    public void schedulePush(LocalPushRecord d) {
        // Records with no key or a non-positive timestamp are ignored and leave storage untouched.
        if (d == null || TextUtils.isEmpty(d.getKey()) || d.getTimestamp() <= 0) {
            OnePushLog.d("OnePushLocalNotification addPush: data is null or empty");
            return;
        }

        long now = System.currentTimeMillis();

        //若时间戳过期
        if (d.getTimestamp() <= now) {
            OnePushLog.d("OnePushLocalNotification addPush: 时间戳过期");
            long interval = getIntervalMillis(d.getRepeatInterval());
            // An expired record that does not repeat is not scheduled, and its entry and row go.
            if (interval <= 0) {
                clearByKey(d.getKey());
                return;
            }
            // Moves the time to the first slot after now. For example, with a timestamp of T, now
            // at T + 2.5 h and an hourly interval, (int)(2.5 h / 1 h) = 2, plus 1 gives 3, so the
            // new time is T + 3 h. If now equals T, the result is T + 1 h.
            long newTimestamp = ((int) ((now - d.getTimestamp()) / interval) + 1) * interval + d.getTimestamp();
            d.setTimestamp(newTimestamp);
        }

        // Removing any earlier runnable and row for this key keeps one pending delivery per key.
        clearByKey(d.getKey());//先清除，以免重复
        storage.save(d);//添加到数据库中

        // clearByKey finds the runnable through this map entry. Without it the post could not be
        // cancelled.
        pendingPushes.put(d.getKey(), d);

        d.setRunnable(new PushRunnable(this, d));
        // The delay is measured against a fresh clock. If it is zero or negative, the handler runs
        // the runnable as soon as it can.
        long delay = d.getTimestamp() - System.currentTimeMillis();
        handler.postDelayed(d.getRunnable(), delay);

        OnePushLog.d("OnePushLocalNotification addPush:" + d.toString());
    }

    /**
     * Acts only on keys that are in pendingPushes and have a runnable. A key that is stored but
     * not in the map leaves its row in place.
     */
    public void clearByKey(String key) {
        LocalPushRecord data = pendingPushes.get(key);
        if (null != data && data.getRunnable() != null) {
            handler.removeCallbacks(data.getRunnable());
            pendingPushes.remove(key);
            storage.deleteByKey(key);//删除数据库中该key的任务
            OnePushLog.d("OnePushLocalNotification clearByKey:" + key);
        }
    }

    public void clearAll() {
        // The list is read from storage, but each record is removed through clearByKey, so only
        // the records that are also pending in memory are removed.
        ArrayList<LocalPushRecord> list = storage.listAll();
        for (int i = 0; i < list.size(); i++) {
            LocalPushRecord data = list.get(i);
            clearByKey(data.getKey());
        }
        OnePushLog.d("OnePushLocalNotification clearAll");
    }
}
