/*
 * Tests the video player that the engine starts with "playVideo". play() sends the message for a
 * new file, fires surfaceCreated on the fake holder, sets the shadow player's video size to
 * 1920x1080 and idles the main looper. Each way a play ends is checked by assertEnded: the layout
 * is removed, the singleton's player is null, and a single callback with ActionType 12 is sent.
 */
package com.platform.unitils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.EngineShadow;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends GameCase {

    /** Plays a file: its surface appears and the 1920x1080 video starts. */
    private RelativeLayout play(String fit) throws Exception {
        File file = new File(activity.getFilesDir(), "intro.mp4");
        file.createNewFile();
        // fit is either empty or a JSON member with a leading comma, appended after path.
        send("playVideo", "{\"path\":\"" + file + "\"" + fit + "}");
        RelativeLayout layout = (RelativeLayout) root.getChildAt(children);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) layout.getChildAt(0)).getFakeSurfaceHolder();
        // Robolectric's fake holder does not report a surface on its own, so each registered
        // callback is told that it was created.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        ShadowMediaPlayer player = shadowOf(VideoPlayer.getInstacne(activity).getMediaPlayer());
        // The shadow's video size is set directly; in the fit "false" case the layout is sized
        // from it.
        ReflectionHelpers.setField(player, "videoWidth", 1920);
        ReflectionHelpers.setField(player, "videoHeight", 1080);
        shadowOf(Looper.getMainLooper()).idle();
        return layout;
    }

    private void assertEnded(String errornu) {
        assertEquals(children, root.getChildCount());
        assertNull(VideoPlayer.getInstacne(activity).getMediaPlayer());
        // errornu is "0" when the play ends normally (completion or skip) and "-1" when it fails.
        assertEquals("[{\"ActionType\":\"12\",\"errornu\":\"" + errornu + "\"}]", EngineShadow.callbacks().toString());
        // Cleared because the next play in the same test is checked against the whole callback
        // list.
        EngineShadow.clear();
    }

    @Test
    public void completionSkipAndErrorEndThePlay() throws Exception {
        // With no fit member the surface fills the width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, play("").getChildAt(0).getLayoutParams().width);
        // Advancing the main looper one second lets the shadow player run to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEnded("0");

        // fit "false": centred at the video's aspect
        RelativeLayout layout = play(",\"fit\":\"false\"");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Worked case: on a 320-pixel-wide screen the surface is 320x180, because 320*1080/1920 =
        // 180.
        assertEquals(screenWidth + "x" + screenWidth * 1080 / 1920, lp.width + "x" + lp.height);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        // Child 1 is tapped; this ends the play as a normal end with errornu 0.
        layout.getChildAt(1).performClick();
        assertEnded("0");

        play("");
        // An error from the player ends the play with errornu -1.
        shadowOf(VideoPlayer.getInstacne(activity).getMediaPlayer()).invokeErrorListener(1, 0);
        assertEnded("-1");
        // A relative path that was never created also ends with errornu -1 and no player left.
        send("playVideo", "{\"path\":\"missing.mp4\"}");
        assertEnded("-1");
    }
}
