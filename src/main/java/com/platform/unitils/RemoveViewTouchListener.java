/*
 * Closes the popup on any touch. It removes the popup view from its parent, clears the stored
 * reference and returns true to consume the event.
 */
package com.platform.unitils;

import android.view.MotionEvent;
import android.view.View;

class RemoveViewTouchListener implements View.OnTouchListener {
    Imager imager;

    RemoveViewTouchListener(Imager imager) {
        this.imager = imager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        imager.getPopupParent().removeView(imager.getPopupView());
        imager.setPopupView(null);
        return true;
    }

}
