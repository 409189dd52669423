/*
 * Checks that a shareWeixin message from the engine reaches the share module. The game activity is
 * set up, then ShareHelper and EngineShadow are cleared, and the message is sent and run on the
 * main looper. ShareHelper must have recorded exactly the params object, and one ActionType 11
 * answer must come back.
 */
package newsdk.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.platform.example.GameActivity;
import com.platform.weixin.ShareHelper;

import newsdk.easyndk.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.EngineShadow;

@RunWith(RobolectricTestRunner.class)
public class ShareWeixinTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Start-up work runs before the clears, so its callbacks are not counted.
        shadowOf(Looper.getMainLooper()).idle();
        ShareHelper.clear();
        EngineShadow.clear();
    }

    private long shareAnswers() {
        // optString gives "" for an absent key, so only callbacks with ActionType "11" are
        // counted.
        return EngineShadow.callbacks().stream().filter(c -> "11".equals(c.optString("ActionType"))).count();
    }

    @Test
    public void shareWeixinReachesTheModuleWhichAnswersThroughShareBack() {
        AndroidNDKHelper.RecieveCppMessage(
                "{\"calling_method_name\":\"shareWeixin\",\"calling_method_params\":{\"image\":\"share_sample.png\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The params object reaches the module unchanged.
        assertEquals("[{\"image\":\"share_sample.png\"}]", ShareHelper.shared().toString());
        assertEquals(1, shareAnswers());
    }
}
