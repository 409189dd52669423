/*
 * Service-side implementation of the IOnePush interface that turns each call into work for the
 * service's singletons. Local push calls build a LocalPushRecord and hand it to
 * LocalNotificationManager, or clear by key. Remote registration parses the server address and
 * hands a RemotePushInfo to RemotePushSender. The device UUID is read from the owning service,
 * whose onCreate fills it before any client can bind.
 */
package com.platform.onepush.service;

import com.platform.onepush.service.remote.RemotePushSender;
import com.platform.onepush.service.log.OnePushLog;
import com.platform.onepush.service.notification.LocalNotificationManager;
import com.platform.onepush.service.storage.LocalPushRecord;
import com.platform.onepush.service.storage.RemotePushInfo;

class OnePushBinder extends IOnePush.Stub {
	final OnePushService service;

	OnePushBinder(OnePushService service) {
		this.service = service;
	}

	@Override
	public void addLocalPush(String key, long time, String msg,
			int repeatInterval, String notificationSound) {
		LocalPushRecord data = new LocalPushRecord();
		data.setKey(key);
		data.setMessage(msg);
		data.setTimestamp(time);
		data.setRepeatInterval(repeatInterval);
		data.setNotificationSound(notificationSound);
		LocalNotificationManager.getInstance().schedulePush(data);
	}

	@Override
	public void clearLocalPushByKey(String key) {
		LocalNotificationManager.getInstance().clearByKey(key);
	}

	@Override
	public void clearAllLocalPush() {
		LocalNotificationManager.getInstance().clearAll();
	}

	@Override
	public void addRemotePush(String gameName, String platform,
							  String serverid, String pid, String url) {
		OnePushLog.d("OnePushService registerPush");
		// url is expected as "host:port"
		String[] res = url.split(":");
		// For example "host:9000" splits into two parts and is accepted. An address with no colon
		// or with several colons gives a different length, and the call is dropped silently, as it
		// is when gameName or platform is empty.
		if (res.length == 2 && !gameName.equals("") && !platform.equals(""))
		{
			RemotePushInfo info = new RemotePushInfo();
			info.setIp(res[0]);
			// parseInt throws NumberFormatException when the port part is not numeric, as in
			// "host:abc".
			info.setPort(Integer.parseInt(res[1]));
			info.setGameName(gameName);
			info.setPlatform(platform);
			info.setServerId(serverid);
			info.setPid(pid);
			info.setUuid(service.deviceUuid);
			info.setType("1");
			RemotePushSender.getInstance().send(info);
		}
	}

}
