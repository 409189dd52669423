/*
 * Reports a media player error to the player as end code -1, after logging both error codes.
 */
package com.platform.unitils;

import android.media.MediaPlayer;

import newsdk.base.BaseSdk;
import newsdk.base.LogUnitils;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    VideoPlayer player;

    PlayErrorListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int whatError, int extra) {
        LogUnitils.printLog(BaseSdk.tag + "onError whatError=" + whatError + " extra=" + extra);
        player.endPlay(-1);
        // Returning true marks the error as handled, so the media player does not also call its
        // completion listener.
        return true;
    }
}
