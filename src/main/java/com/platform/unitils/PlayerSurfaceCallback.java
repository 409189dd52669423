/*
 * Ties the video surface's lifecycle to the player's media player. Once the surface exists, it
 * becomes the display and asynchronous preparation starts, which later fires the prepared
 * listener.
 */
package com.platform.unitils;

import android.view.SurfaceHolder;

import newsdk.base.LogUnitils;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    VideoPlayer player;

    PlayerSurfaceCallback(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUnitils.printLog("surfaceChanged width=" + width + " height=" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.getMediaPlayer().setDisplay(holder);
        player.getMediaPlayer().prepareAsync();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Unregistering means this callback no longer runs for this holder.
        holder.removeCallback(this);
    }
}
