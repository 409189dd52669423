package com.platform.unitils;

import android.view.View;

class SkipVideoClickListener implements View.OnClickListener {
    VideoPlayer sdk;

    SkipVideoClickListener(VideoPlayer _target) {
        super();
        sdk = _target;
    }

    @Override
    public void onClick(View v) {
        // A skip counts as normal completion, so during the logo sequence it moves to the next
        // logo.
        sdk.endPlay(0);
    }
}
