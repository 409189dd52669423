/*
 * Reports the notch size on Huawei devices by calling the vendor's HwNotchSizeUtil through
 * reflection, through one shared instance. getNotchWidth and getNotchHeigth each take one element
 * of getNotchSize, which checks hasNotchInScreen first; every failure gives 0, and the bottom
 * danger height is always 0.
 */
package com.platform.device.feature;

import android.content.Context;

import java.lang.reflect.Method;

class BTHuawei extends BTDeviceFather {

    private static BTHuawei instance = new BTHuawei();

    public static BTHuawei getInstance() {
        return instance;
    }

    /**
     * Asks Huawei's HwNotchSizeUtil through reflection; any failure counts as no notch.
     */
    private boolean hasNotchInScreen() {
        boolean ret = false;
        try {
            // Looked up by name, so this class loads on devices without the vendor class; there
            // forName throws and the catch returns false.
            Class<?> mClassType = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            Method method = mClassType.getMethod("hasNotchInScreen");
            ret = (Boolean) method.invoke(mClassType);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * {width, height} of the notch in pixels, {0, 0} when there is none or the query fails.
     */
    private int[] getNotchSize() {
        int[] ret = new int[] {0, 0};
        // Without a notch the second lookup is skipped and {0, 0} is returned, so width and height
        // both read 0.
        if (!hasNotchInScreen()) {
            return ret;
        }
        try {
            Class<?> mClassType = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            Method method = mClassType.getMethod("getNotchSize");
            ret = (int[]) method.invoke(mClassType);
        } catch (Exception e) {
            e.printStackTrace();
            ret = new int[] {0, 0};
        }
        return ret;
    }

    @Override
    public int getNotchWidth(Context context) {
        return getNotchSize()[0];
    }

    @Override
    public int getBottomDangerHeigth(Context context) {
        return 0;
    }

    @Override
    public int getNotchHeigth(Context context) {
        return getNotchSize()[1];
    }
}
