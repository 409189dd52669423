/*
 * Tests the image features reached through engine messages. captureScreen saves the game view, and
 * onClipImage shows a chooser over the content root whose album or camera entry starts a pick or
 * capture activity. The result of that activity is cropped to the asked size, saved, and reported
 * to the engine. answered() checks for a single callback with the expected ActionType and errornu
 * 0, clears the callbacks and decodes the saved file at the callback's path to get its size.
 */
package com.platform.unitils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.engine.EngineShadow;

@RunWith(RobolectricTestRunner.class)
public class ImagerTest extends GameCase {

    /** The only answer is actionType with errornu 0; returns the saved image's size. */
    private String answered(String actionType) throws Exception {
        JSONObject answer = EngineShadow.callbacks().get(0);
        // Joining count, ActionType and errornu into one string shows all three at once on a
        // mismatch.
        assertEquals("1 " + actionType + " 0", EngineShadow.callbacks().size() + " " + answer.getString("ActionType") + " " + answer.getString("errornu"));
        // Cleared so the next answered() call sees only its own callback.
        EngineShadow.clear();
        Bitmap image = BitmapFactory.decodeFile(answer.getString("path"));
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void captureScreenSavesTheGameView() throws Exception {
        send("captureScreen", "{}");
        assertEquals(root.getWidth() + "x" + root.getHeight(), answered("30"));
    }

    /** Clicks album (0) or camera (1); returns the intent started. */
    private ShadowActivity.IntentForResult choose(int item) {
        send("onClipImage", "{\"width\":30,\"height\":10}");
        ((ViewGroup) ((ViewGroup) root.getChildAt(children)).getChildAt(0)).getChildAt(item).performClick();
        // A click on an entry removes the chooser again.
        assertEquals(children, root.getChildCount());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void clipImageFromAlbumOrCamera() throws Exception {
        // a touch outside removes the chooser, a cancel reports nothing
        send("onClipImage", "{}");
        root.getChildAt(children).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(children, root.getChildCount());
        File picked = new File(activity.getFilesDir(), "picked.png");
        // A 90x60 PNG to pick; the answers below are 30x10, the size asked for, not the picked
        // size.
        Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));

        ShadowActivity.IntentForResult album = choose(0);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertTrue(EngineShadow.callbacks().isEmpty());
        // Choosing again opens a new chooser, asking for 30x10 once more.
        album = choose(0);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("30x10", answered("31"));

        ShadowActivity.IntentForResult camera = choose(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries a 40x40 bitmap in the "data" extra, which is likewise saved at
        // 30x10.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        assertEquals("30x10", answered("31"));
        // Both request codes are nonzero and differ, so a pick result can be told apart from a
        // capture result.
        assertTrue(album.requestCode != 0 && camera.requestCode != 0 && camera.requestCode != album.requestCode);
    }
}
