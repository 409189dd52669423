/*
 * Lists the callbacks an implementing SDK receives from the game activity: lifecycle, permission
 * results, activity results, configuration changes, low memory, new intents and key presses. Each
 * takes the same parameters as the matching Activity method, and onCreate takes the activity
 * itself.
 */
package newsdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 游戏Activity需要转发给SDK的生命周期回调
 */
public interface InterfaceActivity {
    void onCreate(Activity target);

    void onDestroy();

    void onPause();

    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onNewIntent(Intent intent);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
