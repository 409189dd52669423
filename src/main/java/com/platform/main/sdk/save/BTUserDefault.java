/*
 * Keeps the game's strings in a private SharedPreferences file named BTUserDefault, opened once
 * per instance.
 */
package com.platform.main.sdk.save;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏的键值存储（setStringForKey / getStringForKey / flush）
 */
public class BTUserDefault {

    private static final String PREFS_NAME = "BTUserDefault";

    private SharedPreferences preferences;

    public BTUserDefault(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setStringForKey(String key, String value) {
        // apply changes the in-memory values at once, so getStringForKey returns the new value
        // before it reaches disk.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 没有时返回""
     */
    public String getStringForKey(String key) {
        return preferences.getString(key, "");
    }

    /**
     * 等到已设置的值都写入存储
     */
    public void flush() {
        preferences.edit().commit();
    }
}
