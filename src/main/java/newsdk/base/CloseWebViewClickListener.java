package newsdk.base;

import android.view.View;

class CloseWebViewClickListener implements View.OnClickListener {
    BaseSdk sdk;

    CloseWebViewClickListener(BaseSdk _target) {
        super();
        sdk = _target;
    }

    @Override
    public void onClick(View v) {
        // Closes with null info, the same call the web client makes for "close=1".
        sdk.closeCustomWebView(null);
    }

}
