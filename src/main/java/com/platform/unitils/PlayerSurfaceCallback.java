package com.platform.unitils;

import android.view.SurfaceHolder;

import newsdk.base.LogUnitils;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    VideoPlayer sdk;

    PlayerSurfaceCallback(VideoPlayer _target) {
        super();
        sdk = _target;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUnitils.printLog("surfaceChanged width=" + width + " height=" + height);
    }

    /**
     * Preparing only once the surface exists gives the player a display. FitVideoPreparedListener
     * starts playback when preparation ends.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        sdk.getMediaPlayer().setDisplay(holder);
        sdk.getMediaPlayer().prepareAsync();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Unregistering stops a later surface from preparing the player a second time.
        holder.removeCallback(this);
    }
}
