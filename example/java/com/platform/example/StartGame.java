package com.platform.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.engine.EngineShadow;
import stubs.server.WebStub;

/**
 * The start: runs the game's activity under Robolectric, sends each line of the file named by
 * -Dmessages to the SDK through the engine's entry, and prints every callback the engine gets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    private int printed = 0;

    @Test
    public void run() throws Exception {
        WebStub.start();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class)
                .create().start().resume().visible();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("engine -> sdk: " + line);
            AndroidNDKHelper.RecieveCppMessage(line);
            settle();
        }
        game.pause().stop();
        settle();
    }

    /** Runs what the SDK posted, waits for its other threads, and prints the new callbacks. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<JSONObject> callbacks = EngineShadow.callbacks();
        for (; printed < callbacks.size(); printed++) {
            System.out.println("sdk -> engine: receiveCallBack " + callbacks.get(printed));
        }
    }
}
