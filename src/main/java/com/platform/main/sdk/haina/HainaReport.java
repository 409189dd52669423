/*
 * Queues tracking reports in a database and sends them one at a time by HTTP POST. addRetention
 * signs and stores a record, then posts run to a background HandlerThread. run takes the first
 * stored row unless a send is already in flight. A successful send deletes that row through
 * mHandler and posts run again, draining the queue; a failed send only clears the lock, leaving
 * the row until the next addRetention. init must be called before addRetention, because it creates
 * the database helper and the send-thread handler.
 */
package com.platform.main.sdk.haina;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.platform.sdk.tools.https.HttpRequest;
import com.platform.sdk.tools.https.HttpRequestListener;
import com.platform.sdk.tools.https.HttpRequestParamManager;
import com.platform.sdk.tools.https.HttpResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import newsdk.base.GameConfigObject;
import newsdk.base.LogUnitils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HainaReport implements Runnable {
    private final static String TAG         = "HainaReport";

    private final int DELETE_DB             = 1000;
    /**
     * One shared instance, created when the class loads.
     */
    private static HainaReport hainaReport  = new HainaReport();

    public static HainaReport getInstance() {
        return hainaReport;
    }

    public HainaReport() {
    }

    private HainaDBHelper mHelper;

    public void init(Context context) {
        mHelper = new HainaDBHelper(context);

        mSendThread = new HandlerThread("haina_send_thread");
        mSendThread.start();
        mSendThreadHandler = new Handler(mSendThread.getLooper());
    }

    private HandlerThread mSendThread         = null;
    private Handler mSendThreadHandler        = null;

    /**
     * 添加haina上报数据
     */
    public void addRetention(String jsonString) {
        String trackHttp = "http://track-host.example";
        String gn = "";
        String trackKey = "TRACK_KEY_PLACEHOLDER";
        // Each value from the game config overrides its default only when its key is present.
        if (GameConfigObject.getInstance().isMapKey("track_host")) {
            trackHttp = GameConfigObject.getInstance().get("track_host");
        }

        if (GameConfigObject.getInstance().isMapKey("gn")) {
            gn = GameConfigObject.getInstance().get("gn");
        }

        if (GameConfigObject.getInstance().isMapKey("track_key")) {
            trackKey = GameConfigObject.getInstance().get("track_key");
        }

        String url = trackHttp + "/c.gif?";
        String appId = gn;
        String content = jsonString;

        List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
        paramslist.add(new BasicNameValuePair("appId", appId));
        paramslist.add(new BasicNameValuePair("data", content));
        paramslist.add(new BasicNameValuePair("r", "1"));
        // The sign covers appId, data and r, the same three values that send posts alongside it as
        // "c".
        String sign = getUpSign(paramslist, trackKey);

        final HainaBean bean = new HainaBean();
        bean.setTimestamp("" + System.currentTimeMillis());
        bean.setUrl(url);
        bean.setAppid(appId);
        bean.setContent(content);
        bean.setSign(sign);

        // The record is stored before sending, so it is kept for a later attempt if the request
        // fails.
        mHelper.insertData(bean);
        Log.d(TAG, "bean:" + bean.toString());
        mSendThreadHandler.post(this);
    }

    /**
     * True from the moment a row is picked until its request finishes, which stops run from
     * sending a second row at the same time.
     */
    private boolean isLocked = false;

    @Override
    public void run() {
        if (!isLocked) {
            final HainaBean bean = mHelper.queryFirstData();
            if (bean != null) {
                isLocked = true;
                send(bean);
            }
        }
    }

    /**
     * 对数据进行发送
     */
    private void send(final HainaBean bean) {
        HttpRequestParamManager pm = new HttpRequestParamManager();
        pm.add("appId", bean.getAppid());
        pm.add("data", bean.getContent());
        pm.add("r", "1");
        pm.add("c", bean.getSign());

        new HttpRequest(new HttpRequestListener() {
            @Override
            public void onResult(HttpResult result) {
                Log.d(TAG, "retention:\n" + bean.toString());
                // A result code of 0 counts as success; any other code leaves the row in the
                // database for a later run.
                if (result.code == 0) {
                    Log.d(TAG, "result:\n" + result.obj);

                    Message msg = Message.obtain();
                    msg.what = DELETE_DB;
                    msg.obj = bean;
                    mHandler.sendMessage(msg);
                } else {
                    isLocked = false;
                }
            }
        }).execute(bean.getUrl(), pm, "POST", 0);
    }

    /**
     * Created with no looper argument, so it handles messages on the thread that loaded the class
     * and created the instance.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case DELETE_DB:
                HainaBean bean = (HainaBean) msg.obj;
                mHelper.deleteData(bean.getId());
                isLocked = false;
                // The row is deleted before the lock is released and the next run is posted, so
                // the same row is not picked twice.
                mSendThreadHandler.post(HainaReport.this);
                break;

            default:
                break;
            }
        }
    };

    /**
     * 排序后拼接，再加密
     */
    private String getUpSign(List<NameValuePair> paramslist, String key) {
        // Sorting by name fixes the order, so "appId", "data" and "r" concatenate as
        // "appId=<id>data=<data>r=1" before the key is appended.
        Collections.sort(paramslist, new Comparator<NameValuePair>() {
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        String str = "";
        for (int i = 0; i < paramslist.size(); ++i) {
            str += paramslist.get(i).getName() + "=" + paramslist.get(i).getValue();
        }

        str += key;
        LogUnitils.printLog("sign:" + "\n" + str);

        return getMD5(str);
    }

    private String getMD5(String val) {
        String result = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(val.getBytes());
            byte[] m = md.digest();
            for (byte c : m) {
                // Masking with 0xFF avoids negative values, and single digits get a leading zero,
                // so byte 0x0A becomes "0a" and the full digest becomes 32 hex characters.
                String hex = Integer.toHexString(c & 0xFF);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                result += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

}
