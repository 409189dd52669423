/*
 * Loads key-value settings from a UTF-8 properties file in assets into one shared Properties
 * object, which isMapKey and get then query. getProperties must run first, or both see an empty
 * set.
 */
package newsdk.base;

import android.app.Activity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 游戏配置，从assets中的GameConfig.properties读取
 */
public class GameConfigObject {
    private static final String CONFIG_FILE = "GameConfig.properties";
    private static GameConfigObject instance = new GameConfigObject();
    private final Properties properties = new Properties();

    public static GameConfigObject getInstance() {
        return instance;
    }

    public void getProperties(Activity activity) {
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMapKey(String key) {
        return properties.containsKey(key);
    }

    public String get(String key) {
        return properties.getProperty(key);
    }
}
