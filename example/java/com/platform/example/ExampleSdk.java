package com.platform.example;

import newsdk.base.BaseSdk;

import org.json.JSONObject;

/**
 * The game's platform subclass of BaseSdk: a platform with no login of its own.
 */
public class ExampleSdk extends BaseSdk {

    @Override
    public String getPlatform() {
        return "example";
    }

    @Override
    public void exit(JSONObject prms) {
        doExit();
    }
}
