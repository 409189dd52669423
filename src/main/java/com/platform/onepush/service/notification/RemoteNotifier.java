/*
 * Shows notifications for pushes received online, but only while the app is not in the foreground.
 * Tapping one sends a broadcast to OnePushReceiver with action OnePush_Clicked and the push's
 * ReceivedID extra. init must run before show. The id counter is saved in the OnePush preferences
 * under its own key, apart from the local counter.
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

import com.platform.onepush.service.log.OnePushLog;
import com.platform.onepush.service.receiver.OnePushReceiver;
import com.platform.onepush.service.util.DeviceInfoUtil;

/**
 * 在线推送的通知
 */
public class RemoteNotifier {
    /**
     * Created eagerly, and getInstance always returns this object.
     */
    private static RemoteNotifier instance = new RemoteNotifier();

    private Context context;
    private NotificationManager notificationManager;
    private String packageName;
    /**
     * Starts at 0 and grows by one per notification shown, kept across restarts of the service. It
     * is both the notify id and the PendingIntent request code.
     */
    private int notificationId;

    public static RemoteNotifier getInstance() {
        return instance;
    }

    /**
     * Must be called before show, because context is null until then.
     */
    public void init(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Restores the counter saved after the last shown notification; on first run it starts at
        // 0.
        notificationId = context.getSharedPreferences("OnePush", Context.MODE_PRIVATE).getInt("remoteNotificationId", 0);
    }

    /**
     * 前台不弹出通知，后台打开
     * @param receivedId
     * @param contentText
     * @param channelId    未使用
     */
    public void show(String receivedId, String contentText, int channelId) {
        // In the foreground show only logs and returns, so no id is used and the counter is
        // unchanged.
        if (DeviceInfoUtil.isAppInForeground(context)) {
            OnePushLog.d("OnePushRemoteNotification show(前台):" + packageName + "|" + contentText);
            return;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.MATCH_DEFAULT_ONLY);
            String appName = (String) pm.getApplicationLabel(context.getApplicationInfo());
            // decodeResource decodes the app icon again on every call and uses it as the large
            // icon.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), appInfo.icon);

            // An explicit intent for OnePushReceiver. The action lets the receiver recognise a
            // tap, and the extra tells it which push was tapped.
            Intent intent = new Intent(context, OnePushReceiver.class);
            intent.setAction("OnePush_Clicked");//用于recevier拿到message
            intent.putExtra("ReceivedID", receivedId);
            // 每条通知使用独立的requestCode，避免点击时拿到其他通知的ReceivedID
            PendingIntent pd = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(appName)
                    .setContentText(contentText)
                    .setSmallIcon(appInfo.icon)
                    .setLargeIcon(icon)
                    .setContentIntent(pd)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true); //只提醒一次

            Notification notification = builder.build();
            // The id identifies the notification and was also used as the request code above, so
            // each notification keeps its own ReceivedID.
            notificationManager.notify(notificationId, notification);
            notificationId++;
            // The increment is saved with apply, so after a restart new notifications do not reuse
            // ids that are already shown.
            context.getSharedPreferences("OnePush", Context.MODE_PRIVATE).edit().putInt("remoteNotificationId", notificationId).apply();
            OnePushLog.d("OnePushRemoteNotification show(后台):" + packageName + "|" + contentText);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException nothing is shown and the counter stays unchanged.
            e.printStackTrace();
        }
    }

}
