/*
 * Base for tests that drive the game through engine messages. Before each test it clears three
 * singletons, gives every media source a fixed length, starts GameActivity, notes the content
 * root's child count and clears recorded engine callbacks. send() delivers a message as the engine
 * does and then runs the main looper.
 */
package com.platform.unitils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.platform.example.GameActivity;

import newsdk.easyndk.AndroidNDKHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.EngineShadow;

/** The game's activity started, fresh singletons, no engine answers yet. */
public abstract class GameCase {
    protected GameActivity activity;
    protected ViewGroup root;
    /**
     * Child count at start, so tests find views the code adds at this index and can check they are
     * removed again.
     */
    protected int children;

    @Before
    public void startGame() {
        for (Class<?> singleton : new Class<?>[] {VideoPlayer.class, Imager.class, InnerBrowser.class}) {
            // Cleared so no singleton from an earlier test's activity is reused.
            ReflectionHelpers.setStaticField(singleton, "_instance", null);
        }
        // Every source reports 1000 ms and no preparation delay, so tests drive playback by
        // invoking its listeners.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        root = activity.findViewById(android.R.id.content);
        children = root.getChildCount();
        // Cleared after startup so callbacks sent while the activity starts are not counted.
        EngineShadow.clear();
    }

    /** The engine calls a BaseSdk method by name. */
    protected static void send(String method, String params) {
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method + "\",\"calling_method_params\":" + params + "}");
        // Runs what the message posted before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
