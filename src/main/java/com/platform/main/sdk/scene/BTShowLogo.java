/*
 * Keeps the logo list and the position in it between calls; each showLogoView call plays the next
 * video until the list runs out, and then logoFinishCallBack clears the state and tells the
 * engine.
 */
package com.platform.main.sdk.scene;

import android.app.Activity;

import com.platform.unitils.VideoPlayer;

import newsdk.base.BaseSdk;
import newsdk.base.SDKHelper;
import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪屏：依次播放若干logo视频，播完后通知引擎。
 * 视频结束由BaseSdk.endPlay转回这里：0 播放下一个，-1 结束闪屏
 */
public class BTShowLogo {

    private Activity activity;
    /**
     * 闪屏播放中
     */
    public boolean isShowing = false;
    private JSONArray logos;
    private int logoIndex;

    public BTShowLogo(Activity activity) {
        this.activity = activity;
    }

    /**
     * info: logos 依次播放的视频，每项与playVideo的参数相同(path, fit)。
     * info为null时播放下一个，没有下一个时结束闪屏
     */
    public void showLogoView(JSONObject info) {
        if (info != null) {
            logos = info.optJSONArray("logos");
            logoIndex = 0;
            isShowing = true;
        }
        // A missing logos array or a spent list ends the splash; with two logos, calls with info,
        // null, null play 0, play 1, then finish.
        if (logos != null && logoIndex < logos.length()) {
            VideoPlayer.getInstacne(activity).playVideo(logos.optJSONObject(logoIndex++), BaseSdk.instances);
        } else {
            logoFinishCallBack();
        }
    }

    public void logoFinishCallBack() {
        isShowing = false;
        logos = null;
        AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", SDKHelper.callBack("32", "0", "闪屏结束", null));
    }
}
