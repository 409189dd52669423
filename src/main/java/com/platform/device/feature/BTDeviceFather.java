/*
 * Contract a vendor helper fills in: notch width, notch height and bottom unsafe height, each read
 * for a given Context.
 */
package com.platform.device.feature;

import android.content.Context;

abstract class BTDeviceFather {
    public abstract int getNotchWidth(Context context);
    public abstract int getNotchHeigth(Context context);
    public abstract int getBottomDangerHeigth(Context context);
}
