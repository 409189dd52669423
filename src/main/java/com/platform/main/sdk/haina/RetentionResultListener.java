package com.platform.main.sdk.haina;

import android.os.Message;
import android.util.Log;

import com.platform.sdk.tools.https.HttpRequestListener;
import com.platform.sdk.tools.https.HttpResult;

class RetentionResultListener implements HttpRequestListener
	{
		final HainaBean bean;
		final HainaReport outer;
		RetentionResultListener(HainaReport _report, HainaBean _bean) {
			outer = _report;
			bean = _bean;
		}
		
			@Override
			public void onResult(HttpResult result) {
				Log.d("HainaReport", "retention:\n" + bean.toString());
				if (result.code == 0) {
					Log.d("HainaReport", "result:\n" + result.obj);

					Message msg = Message.obtain();
					msg.what = 1000;
					msg.obj = bean;
					outer.mHandler.sendMessage(msg);
				}
			}
		}
