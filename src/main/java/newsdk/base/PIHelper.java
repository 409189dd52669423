package newsdk.base;

import android.app.Activity;
import android.content.Intent;

/**
 * BaseSdk relays its lifecycle here. No file says what these calls relay to, so they do nothing.
 */
public class PIHelper {
    public static void onCreate(Activity activity) {
    }

    public static void onDestroy() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
