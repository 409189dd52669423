/*
 * Checks that BaseSdk.getDeviceFeature reports screen danger areas by device maker and by
 * orientation. Every maker's notch signal is switched on at once. For portrait and then landscape
 * at hdpi, the test builds the game activity and switches manufacturer and model. It expects the
 * notch and bottom heights on the top and bottom in portrait, and on the left and right in
 * landscape. Afterward it checks the status bar, navigation bar and safe insets from the last JSON
 * read.
 */
package com.platform.device.feature;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.FtFeature;

import com.huawei.android.util.HwNotchSizeUtil;
import com.platform.example.GameActivity;

import newsdk.base.BaseSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class BTDeviceSDKTest {
    /**
     * Pairs of manufacturer and model; row i matches row i of NOTCH_BOTTOM.
     */
    private static final String[][] DEVICES = {{"vivo", "X21"}, {"HUAWEI", "P20"}, {"OPPO", "R15"}, {"Xiaomi", "MI 8"},
            {"Google", "Pixel"}};
    // Notch and bottom at hdpi: vivo 27dp and 24dp, Huawei from its API, OPPO and MI 8 fixed, others none.
    private static final int[][] NOTCH_BOTTOM = {{41, 36}, {62, 0}, {80, 0}, {89, 0}, {0, 0}};

    @Test
    public void notchAndBottomFollowMakerAndOrientation() throws Exception {
        // Every maker's API has a notch; Build.MANUFACTURER picks the one asked.
        FtFeature.setFeatures(0x20 | 0x08);
        // The second entry, 62, is the notch height the second device row expects.
        HwNotchSizeUtil.setNotch(new int[] {300, 62});
        ShadowSystemProperties.override("ro.miui.notch", "1");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        JSONObject json = null;
        for (String orientation : new String[] {"port", "land"}) {
            RuntimeEnvironment.setQualifiers(orientation + "-hdpi");
            Robolectric.buildActivity(GameActivity.class).setup();
            for (int i = 0; i < DEVICES.length; i++) {
                ShadowBuild.setManufacturer(DEVICES[i][0]);
                ShadowBuild.setModel(DEVICES[i][1]);
                // json keeps the last device's answer, which the checks after the loop read.
                json = new JSONObject(BaseSdk.getDeviceFeature(new JSONObject()));
                // Values are in pixels; at hdpi one dp is 1.5 px, so the first row's 27 dp notch
                // gives 40.5, expected as 41.
                int t = NOTCH_BOTTOM[i][0], b = NOTCH_BOTTOM[i][1];
                // Portrait expects {notch, bottom, 0, 0}, and landscape moves both to left and
                // right; for example, the first row in landscape gives {0, 0, 41, 36}.
                assertArrayEquals(orientation + " " + DEVICES[i][0],
                        orientation.equals("port") ? new int[] {t, b, 0, 0} : new int[] {0, 0, t, b},
                        new int[] {json.getInt("topDangerHeigth"), json.getInt("bottomDangerHeight"),
                                json.getInt("leftDangerWidth"), json.getInt("rightDangerWidth")});
            }
        }
        // Status bar 24dp; the framework's config_showNavigationBar is false, so no navigation bar;
        // no display cutout, no safe insets.
        assertEquals(36, json.getInt("statusBarHeight"));
        assertEquals(0, json.getInt("navigationBarHeight"));
        assertEquals(0, json.getInt("safeInsetTop") + json.getInt("safeInsetBottom")
                + json.getInt("safeInsetLeft") + json.getInt("safeInsetRight"));
    }
}
