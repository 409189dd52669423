/*
 * Gives a per-install random UUID kept in the device_id.xml preferences, and the telephony device
 * id, or an empty string when it can't be read.
 */
package com.platform.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识：安装后首次生成的UUID保存在本地，之后一直不变
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    /**
     * synchronized so two first calls cannot each create and store a different id.
     */
    public static synchronized UUID getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned.
            prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
        }
        return UUID.fromString(id);
    }

    /**
     * 系统拒绝读取时返回""
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }
}
