package com.platform.onepush.service;

import android.os.RemoteException;

import com.platform.onepush.service.db.LocalPushData;
import com.platform.onepush.service.db.RemotePushData;
import com.platform.onepush.service.log.OnePushLog;
import com.platform.onepush.service.notification.OnePushLocalNotification;
import com.platform.onepush.service.udp.UDPClient;

/**
 * This binder sends local pushes to OnePushLocalNotification and remote registrations to
 * UDPClient.
 */
class OnePushService$1 extends IOnePush.Stub {
	final OnePushService service;

	OnePushService$1(OnePushService service) {
		this.service = service;
	}

	public void addLocalPush(String key, long time, String msg,
			int repeatInterval) throws RemoteException {
		LocalPushData data = new LocalPushData();
		data.setKey(key);
		data.setMessage(msg);
		data.setTime(time);
		data.setRepeatInterval(repeatInterval);
		OnePushLocalNotification.getInstance().addPush(data);
	}

	@Override
	public void clearLocalPushByKey(String key) throws RemoteException {
		OnePushLocalNotification.getInstance().clearNotificationByKey(key);
	}

	@Override
	public void clearAllLocalPush() throws RemoteException {
		OnePushLocalNotification.getInstance().clearAllNotification();
	}

	@Override
	public void addRemotePush(String gameName, String platform,
							  String serverid, String pid, String url) throws RemoteException {
		OnePushLog.d("OnePushService registerPush");
		String[] res = url.split(":");
		if (res.length == 2)
		{
			RemotePushData data = new RemotePushData();
			data.setIP(res[0]);
			// A non-numeric port throws NumberFormatException out of the binder call.
			data.setPort(Integer.parseInt(res[1]));
			data.setGameName(gameName);
			data.setPlatform(platform);
			data.setServerid(serverid);
			data.setPid(pid);
			data.setUuid(service.deviceUuid);
			// Registrations made here always carry type "1".
			data.setType("1");
			UDPClient.getInstance().updateData(data);
		}
	}

}
