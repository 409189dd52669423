package com.platform.device.feature;

import android.content.Context;

import java.lang.reflect.Method;

class BTVivo extends BTDeviceFather {

    private static final int VIVO_NOTCH = 0x00000020; // 是否有凹槽
    private static final int VIVO_FILLET = 0x00000008; // 是否有圆角

    private static BTVivo instance = new BTVivo();

    public static BTVivo getInstance() {
        return instance;
    }

    /**
     * Asks vivo's android.util.FtFeature through reflection; any failure counts as not supported.
     */
    private boolean isFeatureSupport(int mask) {
        boolean ret = false;
        try {
            Class<?> mClassType = Class.forName("android.util.FtFeature");
            Method method = mClassType.getMethod("isFeatureSupport", int.class);
            ret = (Boolean) method.invoke(mClassType, mask);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    private int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public int getNotchWidth(Context context) {
        // vivo gives no API for the size: its notch is 100dp wide and 27dp high.
        return isFeatureSupport(VIVO_NOTCH) ? dp2px(context, 100) : 0;
    }

    @Override
    public int getBottomDangerHeigth(Context context) {
        // The rounded corners at the bottom of the screen.
        return isFeatureSupport(VIVO_FILLET) ? dp2px(context, 24) : 0;
    }

    @Override
    public int getNotchHeigth(Context context) {
        return isFeatureSupport(VIVO_NOTCH) ? dp2px(context, 27) : 0;
    }
}
