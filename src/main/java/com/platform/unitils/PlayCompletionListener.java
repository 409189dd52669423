/*
 * Reports a video that played to its end to the player as end code 0, the same code the skip
 * button sends.
 */
package com.platform.unitils;

import android.media.MediaPlayer;

import newsdk.base.BaseSdk;
import newsdk.base.LogUnitils;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    VideoPlayer player;

    PlayCompletionListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUnitils.printLog(BaseSdk.tag + "onCompletion");
        player.endPlay(0);
    }
}
