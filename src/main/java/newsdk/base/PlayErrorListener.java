package newsdk.base;

import android.media.MediaPlayer;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    BaseSdk sdk;

    PlayErrorListener(BaseSdk _target) {
        super();
        sdk = _target;
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int whatError, int extra) {
        LogUnitils.printLog(BaseSdk.TAG + "onError whatError=" + whatError + " extra=" + extra);
        sdk.endPlay(-1);
        return true;
    }
}
