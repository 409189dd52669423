/*
 * Reads the display-cutout safe insets of a View's window through the platform DisplayCutout API.
 * getDisplayCutout is the shared step. It returns null for a null View, below API 28, or when the
 * View has no root window insets, and the platform also gives null when the window has no cutout.
 * Each of the four getters calls it afresh, logs what it found under one debug tag and returns the
 * matching inset in pixels, or 0 when the cutout is null. No state is kept between calls.
 */
package com.platform.device.feature;

import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

class BTDisplayCutout {

    private static DisplayCutout getDisplayCutout(View v) {
        String logString = "DisplayCutOutTools";
        if (null == v) {
            Log.d(logString, "getDisplayCutout is null.");
            return null;
        }
        Log.d(logString, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // DisplayCutout exists only from API 28 (P), so older devices skip the lookup and fall
        // through to null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = v.getRootWindowInsets();
            // Root insets are null while the View is not attached to a window, for example if
            // asked before layout.
            if (rootWindowInsets != null) {
                return rootWindowInsets.getDisplayCutout();
            }
        }
        Log.d(logString, "getDisplayCutout is null.");
        return null;
    }
    public static int getSafeInsetTop(View v) {
        String logString = "DisplayCutOutTools";
        DisplayCutout desplayCutout = getDisplayCutout(v);
        int height = 0;
        // Turning a null cutout into 0 lets callers add the result to padding without
        // special-casing devices with no cutout.
        if (null != desplayCutout) {
            Log.d(logString, "getSafeInsetTop:" + desplayCutout.getSafeInsetTop());
            height = desplayCutout.getSafeInsetTop();
        } else {
            Log.d(logString, "getSafeInsetTop is null.");
        }
        return height;
    }
    public static int getSafeInsetBottom(View v) {
        String logString = "DisplayCutOutTools";
        DisplayCutout desplayCutout = getDisplayCutout(v);
        int height = 0;
        if (null != desplayCutout) {
            Log.d(logString, "getSafeInsetBottom:" + desplayCutout.getSafeInsetBottom());
            height = desplayCutout.getSafeInsetBottom();
        } else {
            Log.d(logString, "getSafeInsetBottom is null.");
        }
        return height;
    }
    /**
     * Here the value is the width of the left unsafe strip, not a height; for a landscape cutout
     * on the left, it is that strip's width in pixels.
     */
    public static int getSafeInsetLeft(View v) {
        String logString = "DisplayCutOutTools";
        DisplayCutout desplayCutout = getDisplayCutout(v);
        int height = 0;
        if (null != desplayCutout) {
            Log.d(logString, "getSafeInsetLeft:" + desplayCutout.getSafeInsetLeft());
            height = desplayCutout.getSafeInsetLeft();
        } else {
            Log.d(logString, "getSafeInsetLeft is null.");
        }
        return height;
    }
    public static int getSafeInsetRight(View v) {
        String logString = "DisplayCutOutTools";
        DisplayCutout desplayCutout = getDisplayCutout(v);
        int height = 0;
        if (null != desplayCutout) {
            Log.d(logString, "getSafeInsetRight:" + desplayCutout.getSafeInsetRight());
            height = desplayCutout.getSafeInsetRight();
        } else {
            Log.d(logString, "getSafeInsetRight is null.");
        }
        return height;
    }
}
