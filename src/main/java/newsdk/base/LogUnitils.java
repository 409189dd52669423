/*
 * Writes a debug log line under the tag that BaseSdk defines.
 */
package newsdk.base;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUnitils {
    public static void printLog(String msg) {
        Log.d(BaseSdk.tag, msg);
    }
}
