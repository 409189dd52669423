/*
 * Checks the logo sequence that the engine's showLogoView message starts. Each logo plays in turn
 * in the VideoPlayer's MediaPlayer: the first path, a file in the files dir, is played from that
 * file, and the second, an asset name, is played through the asset's file descriptor. Only when
 * the last logo completes, or when a playback error occurs, is isShowing cleared and an ActionType
 * 32 callback sent to the engine.
 */
package com.platform.main.sdk.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.platform.unitils.GameCase;
import com.platform.unitils.VideoPlayer;

import java.io.File;

import newsdk.base.BaseSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.EngineShadow;

@RunWith(RobolectricTestRunner.class)
public class BTShowLogoTest extends GameCase {

    @Test
    public void logosPlayOneAfterAnotherThenTheEngineIsTold() throws Exception {
        // Turns an asset file descriptor's data source into "asset@" plus its start offset, so the
        // second logo's source can be rebuilt and compared below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // BaseSdk keeps the BTShowLogo that handles showLogoView in a field, and this test reads
        // it to watch isShowing.
        BTShowLogo logo = ReflectionHelpers.getField(BaseSdk.instances, "btShowLogo");
        VideoPlayer videoPlayer = VideoPlayer.getInstacne(activity);
        // An empty file is enough, because GameCase gives every media source the same 1000 ms
        // info.
        File file = new File(activity.getFilesDir(), "logo.mp4");
        file.createNewFile();

        // a logo from the files, then one from the assets
        send("showLogoView", "{\"logos\":[{\"path\":\"" + file + "\"},{\"path\":\"share_sample.png\"}]}");
        assertTrue(logo.isShowing);
        ShadowMediaPlayer player = shadowOf(videoPlayer.getMediaPlayer());
        assertEquals(DataSource.toDataSource(file.getPath()), player.getDataSource());
        player.invokeCompletionListener();
        assertTrue(logo.isShowing);
        // The player is fetched again, so the check still holds if the next logo runs on another
        // MediaPlayer.
        player = shadowOf(videoPlayer.getMediaPlayer());
        long offset = activity.getAssets().openFd("share_sample.png").getStartOffset();
        assertEquals(DataSource.toDataSource("asset@" + offset), player.getDataSource());
        // Nothing has been reported yet, because the engine is told only after the whole sequence
        // ends.
        assertTrue(EngineShadow.callbacks().isEmpty());
        player.invokeCompletionListener();
        assertFalse(logo.isShowing);
        assertEquals("[{\"ActionType\":\"32\",\"errornu\":\"0\",\"errordesc\":\"闪屏结束\"}]", EngineShadow.callbacks().toString());

        // an error ends the sequence
        send("showLogoView", "{\"logos\":[{\"path\":\"" + file + "\"},{\"path\":\"" + file + "\"}]}");
        // An error on the first of two logos ends the sequence at once, and the second logo is
        // never played.
        shadowOf(videoPlayer.getMediaPlayer()).invokeErrorListener(1, 0);
        assertFalse(logo.isShowing);
        // Index 1 is used because the first sequence's callback is still in the list, and an
        // ended-by-error sequence reports the same ActionType.
        assertEquals("32", EngineShadow.callbacks().get(1).getString("ActionType"));
    }
}
