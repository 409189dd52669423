/*
 * Saves and reads SDK strings in a private SharedPreferences file named BTData, looked up from the
 * context on each call.
 */
package com.platform.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK自己的小数据存储（如日本SDK的设备QID）
 */
public class BTData {

    private static final String PREFS_NAME = "BTData";

    public static void save(Context context, String key, String value) {
        // apply updates memory at once, so a read right after sees the value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 没有时返回""
     */
    public static String read(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
