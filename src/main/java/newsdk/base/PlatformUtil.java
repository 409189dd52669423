/*
 * Static helpers that look up resources, report device and network details, read the app's version
 * name and read text files. getDeviceInfo puts the model, brand, OS release, the network type from
 * getNetwork and the version from gerVersionName into one JSON object. readFileWithEncode reads a
 * disk file, or an asset of the same name, whole.
 */
package newsdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台工具方法
 */
public class PlatformUtil {

    /**
     * 按名字取资源id，找不到时为0
     */
    public static int getRes(Context context, String name, String type) {
        // getIdentifier looks only in this app's own package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceModel", Build.MODEL);
            info.put("deviceBrand", Build.BRAND);
            info.put("systemVersion", Build.VERSION.RELEASE);
            info.put("network", getNetwork(context));
            info.put("versionName", gerVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * "wifi"或"mobile"，无网络时为"none"
     */
    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both count as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String gerVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" when the package lookup fails.
        return "";
    }

    /**
     * 以UTF-8读取文件内容：存在的文件路径优先，否则读assets中的同名文件；读不到时为""
     */
    public static String readFileWithEncode(String fileName, Context context) {
        try {
            File file = new File(fileName);
            // isFile is used rather than exists, so a directory path falls through to assets.
            InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int count;
            // Reads in 8 KiB chunks until read returns -1; the whole file is held in memory before
            // decoding, so multi-byte characters are never split.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
