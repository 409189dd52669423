package com.platform.onepush.service;

interface IOnePush {
    void addLocalPush(String key, long time, String msg, int repeatInterval, String notificationSound);
    void addRemotePush(String gameName, String platform, String serverid, String pid, String url);
    void clearAllLocalPush();
    void clearLocalPushByKey(String key);
}
