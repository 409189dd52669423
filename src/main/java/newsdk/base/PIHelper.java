package newsdk.base;

import android.app.Activity;
import android.content.Intent;

/** The game activity's lifecycle calls, as BaseSdk hands them on. */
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
