/*
 * Stand-in for the device's per-process memory report (ActivityManager.getProcessMemoryInfo),
 * which Robolectric's ActivityManager answers with null. It extends Robolectric's own
 * ShadowActivityManager, so everything else stays as Robolectric does it. Each asked pid gets a
 * report whose total PSS is the size a test set (KB), 0 until then.
 */
package stubs.device;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {
    private static volatile int totalPss = 0;

    /** The total PSS (KB) every process reports from now on. */
    public static void setTotalPss(int kb) {
        totalPss = kb;
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].dalvikPss = totalPss;
        }
        return infos;
    }
}
