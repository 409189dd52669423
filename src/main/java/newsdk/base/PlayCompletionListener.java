package newsdk.base;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    BaseSdk sdk;

    PlayCompletionListener(BaseSdk _target) {
        super();
        sdk = _target;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUnitils.printLog(BaseSdk.TAG + "onCompletion");
        // Same code as a skip, so both advance the logo sequence.
        sdk.endPlay(0);
    }
}
