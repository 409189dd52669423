package com.platform.unitils;

import android.view.MotionEvent;
import android.view.View;

class RemoveViewTouchListener implements View.OnTouchListener {
    Imager sdk;

    RemoveViewTouchListener(Imager _target) {
        super();
        sdk = _target;
    }

    /**
     * Any touch event, not only a tap, removes the popup, and the event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        sdk.getPopupParent().removeView(sdk.getPopupView());
        sdk.setPopupView(null);
        return true;
    }

}
