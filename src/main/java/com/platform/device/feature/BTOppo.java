/*
 * Vendor helper that returns fixed notch sizes when the device declares a vendor screen-notch
 * system feature, and 0 otherwise. The feature is queried from the PackageManager on each call,
 * and the bottom value is always 0.
 */
package com.platform.device.feature;

import android.content.Context;
import android.content.pm.PackageManager;

class BTOppo extends BTDeviceFather {

    private static BTOppo instance = new BTOppo();

    public static BTOppo getInstance() {
        return instance;
    }

    private boolean isFeatureSupport(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isGroove = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism"); // 是否有凹槽
        return isGroove;
    }

    @Override
    public int getNotchWidth(Context context) {
        return isFeatureSupport(context) ? 324 : 0;
    }

    @Override
    public int getBottomDangerHeigth(Context context) {
        return 0;
    }

    @Override
    public int getNotchHeigth(Context context) {
        return isFeatureSupport(context) ? 80 : 0;
    }
}
