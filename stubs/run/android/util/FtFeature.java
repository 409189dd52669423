/*
 * Stand-in for vivo's device class android.util.FtFeature (only on vivo phones). isFeatureSupport(mask)
 * answers whether the device has every feature of the mask (vivo documents 0x00000020 notch,
 * 0x00000008 rounded corners). A test switches the features with setFeatures.
 */
package android.util;

public class FtFeature {

	private static int features = 0;

	public static boolean isFeatureSupport(int mask) {
		return (features & mask) == mask;
	}

	public static void setFeatures(int mask) {
		features = mask;
	}
}
