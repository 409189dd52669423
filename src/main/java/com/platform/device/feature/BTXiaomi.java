/*
 * Vendor helper that reports notch sizes only when a vendor system property, read by reflection,
 * equals 1. Both getters check that flag first. They then match Build.MODEL against listed model
 * names for fixed sizes, and otherwise fall back to framework notch dimension resources, giving 0
 * if those are absent. Nothing is cached, so each call repeats the reflective lookup; the bottom
 * value is always 0.
 */
package com.platform.device.feature;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

class BTXiaomi extends BTDeviceFather {

    private static BTXiaomi instance = new BTXiaomi();

    public static BTXiaomi getInstance() {
        return instance;
    }

    private boolean isFeatureSupport() {
        boolean ret = false;
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection; any
            // failure here is caught below and treated as no notch.
            Class<?> mClassType = Class.forName("android.os.SystemProperties");
            Method mGetIntMethod = mClassType.getDeclaredMethod("getInt", String.class, int.class);
            // The default 0 makes an unset property read as no notch. Only the exact value 1 turns
            // the flag on.
            Integer n = (Integer)mGetIntMethod.invoke(mClassType, "ro.miui.notch", 0);
            if (n == 1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    public int getNotchWidth(Context context) {
        boolean ret = isFeatureSupport();
        if(!ret){
            return 0;
        }
        String model = Build.MODEL;
        // Order matters: a model name with a suffix is tested before the shorter name it contains,
        // because the shorter name's contains test would also match the longer model.
        if (model.equalsIgnoreCase("Xiaomi Redmi 6 Pro") || model.contains("Redmi 6 Pro")) {
            return 352;
        } else if (model.equalsIgnoreCase("Xiaomi MI 8 SE") || model.contains("MI 8 SE")) {
            return 540;
        } else if (model.equalsIgnoreCase("Xiaomi MI 8") || model.equalsIgnoreCase("Xiaomi MI8 Explorer Edition")
                || model.contains("MI 8") || model.contains("MI8 Explorer Edition")) {
            return 560;
        } else {
            // Unlisted models read the framework notch_width dimension by name; if it is absent,
            // the width is 0.
            int heigth = 0;
            int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                heigth = context.getResources().getDimensionPixelSize(resourceId);
            }
            return heigth;
        }
    }

    @Override
    public int getBottomDangerHeigth(Context context) {
        return 0;
    }

    @Override
    public int getNotchHeigth(Context context) {
        boolean ret = isFeatureSupport();
        if(!ret){
            return 0;
        }
        String model = Build.MODEL;
        // The same ordering rule holds here. Two names in this list match only exactly, so model
        // strings that merely contain them reach the resource fallback, whereas the width list
        // also matches them by contains.
        if (model.equalsIgnoreCase("Xiaomi MI 8 SE") || model.contains("MI 8 SE")) {
            return 85;
        } else if (model.equalsIgnoreCase("Xiaomi MI 8") || model.equalsIgnoreCase("Xiaomi Redmi 6 Pro")
                || model.equalsIgnoreCase("Xiaomi MI8 Explorer Edition")
                || model.contains("MI 8")) {
            return 89;
        } else {
            // The fallback mirrors the width case, using the notch_height dimension, and yields 0
            // when it is missing.
            int heigth = 0;
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                heigth = context.getResources().getDimensionPixelSize(resourceId);
            }
            return heigth;
        }
    }
}
