/*
 * Client-side singleton that starts and binds the push service in this app's own package, then
 * forwards local and remote push requests across the IOnePush interface. init stores the context
 * and listener, starts the service and binds to it. Once the connection callback arrives,
 * pushService is set and the listener is told. Until then, and after a disconnect, each forwarding
 * method returns without doing anything. The notification sound is held in a static field and sent
 * with later local pushes.
 */
package com.platform.onepush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.platform.onepush.service.IOnePush;
import com.platform.onepush.service.log.OnePushLog;

public class OnePushSDK implements ServiceConnection {
	private Context context;
	private IOnePush pushService;
	private static OnePushSDK instance = new OnePushSDK();

	private OnePushListener listener;
	public static final String PUSH_ACTION = "com.platform.onepush.service";
	public static final String VERSION="1.0.4";
	/**
	 * Starts empty and is applied only to local pushes added after setNotificationSound is called.
	 */
	private static String notificationSound = "";

	public static OnePushSDK getInstance() {
		return instance;
	}
	public static String getVersion() {
		return VERSION;
	}

	/**
	 * The service method takes time before message, so the two arguments are passed in swapped
	 * order relative to this method's parameters.
	 */
	public void addLocalPush(String key, String message, long time,
			int repeatInterval) throws RemoteException {
		if (pushService != null) {
			pushService.addLocalPush(key, time, message,
					repeatInterval, notificationSound);
		}
	}

	public void addRemotePush(String gameName, String platform,
							  String serverid, String pid, String url) throws RemoteException {
		OnePushLog.d("OnePushSDK addRemotePush");

		if (pushService != null) {
			pushService.addRemotePush(gameName, platform, serverid,
					pid, url);
		}
	}

	public void clearAllLocalNotification() throws RemoteException {
		if (pushService != null) {
			pushService.clearAllLocalPush();
		}
	}

	public void clearLocalNotificationByKey(String key)
			throws RemoteException {
		if (pushService != null) {
			pushService.clearLocalPushByKey(key);
		}
	}

	public void init(Context context, OnePushListener listener) {
		OnePushLog.d("OnePushSDK init");
		this.context = context;
		this.listener = listener;
		Intent service = new Intent();
		// Limiting the intent to this package makes it explicit, which newer Android releases
		// require for starting and binding services.
		service.setPackage(this.context.getPackageName());
		service.setAction(PUSH_ACTION);
		// Starting the service as well as binding it keeps it running after onDestroy unbinds.
		this.context.startService(service);
		this.context.bindService(service, this, Context.BIND_AUTO_CREATE);
	}

	public void onDestroy() {
		if (context != null) {
			// This unbinds whenever init has bound, connected or not, and pushService keeps its
			// value after unbinding.
			context.unbindService(this);
		}
	}

	public void onResume() {

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		OnePushLog.d("OnePushSDK onServiceConnected");
		pushService = IOnePush.Stub.asInterface(service);
		// The listener is called without a null check, so init must be given a non-null listener.
		listener.onServiceConnected();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		OnePushLog.d("OnePushSDK onServiceDisconnected");
		pushService = null;
		listener.onServiceDisconnected();
	}

	/**
	 * Set the notification sound passed along with local pushes.
	 * 
	 * @param sound
	 */
	public void setNotificationSound(String sound) {
		notificationSound = sound;
	}
}
