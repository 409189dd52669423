/*
 * Starts playback once the media player is prepared. When the fit setting is exactly the string
 * "false", it also shrinks the surface view to the video's aspect ratio and centers it in its
 * RelativeLayout parent; any other value, null included, leaves the view size alone.
 */
package com.platform.unitils;

import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

class FitVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    VideoPlayer player;
    String fit;
    SurfaceView playView;

    FitVideoPreparedListener(VideoPlayer player, String fit, SurfaceView playView) {
        this.player = player;
        this.fit = fit;
        this.playView = playView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if ("false".equals(fit)) {
            DisplayMetrics dm = player.activity.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float videoWidth = mp.getVideoWidth();
            float videoHeight = mp.getVideoHeight();
            float videoPer = videoWidth / videoHeight;
            float screenPer = (float) screenWidth / screenHeight;
            // Keeps the full screen along the axis that limits the video. Example: a portrait
            // 1080x1920 screen with a 1280x720 video gives 0.5625 < 1.778, so the height becomes
            // 1080/1.778 = 607 and the view is 1080x607.
            if (screenPer < videoPer) {
                screenHeight = (int) (screenWidth / videoPer);
            } else {
                screenWidth = (int) (screenHeight * videoPer);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lp.width = screenWidth;
            lp.height = screenHeight;
            playView.setLayoutParams(lp);
        }
    }
}
