/*
 * Stand-in for Huawei's device class com.huawei.android.util.HwNotchSizeUtil (only on Huawei phones):
 * hasNotchInScreen() and getNotchSize() -> {width, height} in pixels. A test switches the notch with
 * setNotch; without it the device has none.
 */
package com.huawei.android.util;

public class HwNotchSizeUtil {

	private static int[] notchSize = null;

	public static boolean hasNotchInScreen() {
		return notchSize != null;
	}

	public static int[] getNotchSize() {
		return notchSize == null ? new int[] {0, 0} : notchSize.clone();
	}

	/** {width, height} of the notch, or null for none. */
	public static void setNotch(int[] size) {
		notchSize = size;
	}
}
