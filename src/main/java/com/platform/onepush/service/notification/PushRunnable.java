/*
 * schedulePush posts one of these per record with a delay. When it runs, it wraps its record in a
 * what=1 message for the manager's handler.
 */
package com.platform.onepush.service.notification;

import android.os.Message;

import com.platform.onepush.service.storage.LocalPushRecord;

/**
 * 一个消息对应一个PushRunnable
 */
class PushRunnable implements Runnable {

    final LocalNotificationManager manager;
    final LocalPushRecord pushMessage;

    PushRunnable(LocalNotificationManager manager, LocalPushRecord pushMessage) {
        this.manager = manager;
        this.pushMessage = pushMessage;
    }

    /**
     * 发送notification交给handler
     */
    @Override
    public void run() {
        // obtain takes a Message from the shared pool instead of allocating one.
        Message msg = Message.obtain();
        // 1 is the only what value that NotificationHandler acts on.
        msg.what = 1;
        msg.obj = pushMessage;
        manager.handler.sendMessage(msg);
    }

}
