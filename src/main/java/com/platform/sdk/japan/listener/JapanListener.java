/*
 * Callback that receives the JapanResult built for each finished SDK request.
 */
package com.platform.sdk.japan.listener;

import com.platform.sdk.japan.result.JapanResult;

public interface JapanListener {
    void onResponse(JapanResult result);
}
