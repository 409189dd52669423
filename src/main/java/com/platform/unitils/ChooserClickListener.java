package com.platform.unitils;

import android.view.View;

class ChooserClickListener implements View.OnClickListener {
    Imager sdk;
    View albumView;
    View captureView;

    ChooserClickListener(Imager _target, View _album, View _capture) {
        super();
        sdk = _target;
        albumView = _album;
        captureView = _capture;
    }

    /**
     * The popup is removed after every click, including a click on a view that is neither album
     * nor capture.
     */
    @Override
    public void onClick(View v) {
        if (v == albumView) {
            sdk.openAlbum();
        } else if (v == captureView) {
            sdk.capturePhoto();
        }
        sdk.getPopupParent().removeView(sdk.getPopupView());
        sdk.setPopupView(null);
    }
}
