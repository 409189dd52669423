/*
 * Reports bugs submitted by the engine to a crash server, and manages the folder for dump files.
 * submitBug first asks isBugNeedSend, which keeps the last reported name and its time in private
 * preferences. It then turns every JSON field into form data, adds the OS and a device uuid, and
 * posts it from a new thread. checkLogFile empties the dump folder that getBuglyDir creates under
 * the app's files directory.
 */
package newsdk.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 崩溃与bug上报
 */
public class BuglyReport {
    private static final String PREFS = "bugly";
    /**
     * 同一个错误一天内只上报一次
     */
    private static final long RESEND_INTERVAL = 24 * 60 * 60 * 1000L;

    private Context context;

    public BuglyReport(Context context) {
        this.context = context;
    }

    /**
     * 与上次上报的错误不同，或上次上报已超过一天时才上报，并记下本次
     */
    public static boolean isBugNeedSend(Context context, String bug) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // String.valueOf turns a null name into "null", so it is compared and stored like any
        // other name; only the last name is kept, so A, B, A sends all three. Example: the same
        // name sent at 10:00 is skipped the next day at 09:00 (23 h < 24 h) and sent at 10:01.
        if (String.valueOf(bug).equals(prefs.getString("bug", null))
                && now - prefs.getLong("time", 0) < RESEND_INTERVAL) {
            return false;
        }
        // commit writes the preferences synchronously, and the new time restarts the 24-hour
        // window.
        prefs.edit().putString("bug", String.valueOf(bug)).putLong("time", now).commit();
        return true;
    }

    /**
     * 引擎写dmp文件的目录
     */
    public static String getBuglyDir(Context context) {
        File dir = new File(context.getFilesDir(), "bugly");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 启动时清除上次留下的dmp文件
     */
    public void checkLogFile() {
        // getBuglyDir makes the folder before it is passed to deleteFoder.
        BaseSdk.deleteFoder(new File(getBuglyDir(context)));
    }

    /**
     * 引擎提交的bug，字段原样上报到崩溃服务器
     */
    public void submitBug(JSONObject prms) {
        if (!isBugNeedSend(context, prms.optString("name"))) {
            return;
        }
        final List<NameValuePair> formData = new ArrayList<NameValuePair>();
        Iterator<String> keys = prms.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value becomes its string form through optString; os and uuid are appended
            // later, so a JSON key with the same name ends up in the form twice.
            formData.add(new BasicNameValuePair(key, prms.optString(key)));
        }
        formData.add(new BasicNameValuePair("os", "android"));
        formData.add(new BasicNameValuePair("uuid", BaseSdk.getUuid(null)));
        // The post runs off the calling thread; the list is final so that the thread can read it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseSdk.instances.sendDataByPost("http://crash-report.example/index.php", formData);
            }
        }).start();
    }
}
