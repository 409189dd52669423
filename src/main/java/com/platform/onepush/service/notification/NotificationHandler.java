/*
 * Runs on the handler's thread when a PushRunnable fires. It shows the record's notification, adds
 * the repeat interval to its time and passes it back to schedulePush.
 */
package com.platform.onepush.service.notification;

import android.os.Handler;
import android.os.Message;

import com.platform.onepush.service.storage.LocalPushRecord;

class NotificationHandler extends Handler {

    final LocalNotificationManager manager;

    NotificationHandler(LocalNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LocalPushRecord data = (LocalPushRecord) msg.obj;
                manager.showNotification(data.getMessage(), data.getNotificationSound());

                long currentTimestamp = data.getTimestamp();
                // With an interval of 0 the time stays in the past, so schedulePush treats the
                // record as expired and clears its key and row.
                long intervalMillis = manager.getIntervalMillis(data.getRepeatInterval());
                data.setTimestamp(currentTimestamp + intervalMillis);

                manager.schedulePush(data);
                break;
            default:
        }
    }
}
