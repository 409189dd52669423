/*
 * Ends video playback when the skip view is clicked, reporting end code 0 like a normal
 * completion.
 */
package com.platform.unitils;

import android.view.View;

class SkipVideoClickListener implements View.OnClickListener {
    VideoPlayer player;

    SkipVideoClickListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.endPlay(0);
    }
}
