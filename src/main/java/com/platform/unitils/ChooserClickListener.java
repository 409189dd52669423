/*
 * Handles a tap on the photo-source popup. The album view opens the album and the capture view
 * starts a photo capture. Any tap then removes the popup from its parent and clears the stored
 * popup reference.
 */
package com.platform.unitils;

import android.view.View;

class ChooserClickListener implements View.OnClickListener {
    Imager imager;
    View albumView;
    View captureView;

    ChooserClickListener(Imager imager, View albumView, View captureView) {
        this.imager = imager;
        this.albumView = albumView;
        this.captureView = captureView;
    }

    @Override
    public void onClick(View v) {
        if (v == albumView) {
            imager.openAlbum();
        } else if (v == captureView) {
            imager.capturePhoto();
        }
        imager.getPopupParent().removeView(imager.getPopupView());
        imager.setPopupView(null);
    }
}
