/*
 * Handles only the OnePush_Clicked action: it reports a click for the ReceivedID extra through
 * RemotePushSender, then starts the app's launch activity; any other action is ignored.
 */
package com.platform.onepush.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.platform.onepush.service.log.OnePushLog;
import com.platform.onepush.service.remote.RemotePushSender;

/**
 * Taps on remote push notifications (RemoteNotifier): reports the click and opens the app.
 */
public class OnePushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("OnePush_Clicked".equals(intent.getAction())) {
			String receivedId = intent.getStringExtra("ReceivedID");
			OnePushLog.d("OnePushReceiver clicked:" + receivedId);
			RemotePushSender.getInstance().report(receivedId, RemotePushSender.PUSH_STATE_CLICKED);

			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// A receiver is not an activity, so starting an activity from its context needs
			// FLAG_ACTIVITY_NEW_TASK.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
