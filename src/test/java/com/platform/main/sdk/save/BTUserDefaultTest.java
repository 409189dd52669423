package com.platform.main.sdk.save;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.platform.example.GameActivity;

import newsdk.base.BaseSdk;
import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BTUserDefaultTest {

    @Test
    public void valuesSetByTheGameOutliveTheStore() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"setStringForKey\",\"calling_method_params\":{\"key\":\"best\",\"value\":\"42\"}}");
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"flush\",\"calling_method_params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("42", BaseSdk.instances.getStringForKey(new JSONObject().put("key", "best")));
        assertEquals("42", new BTUserDefault(activity).getStringForKey("best"));
        assertEquals("", new BTUserDefault(activity).getStringForKey("missing"));
    }
}
