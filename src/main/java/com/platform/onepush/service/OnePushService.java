/*
 * Background service that hosts the push binder. onCreate computes the device UUID and initialises
 * the helper singletons before any client can bind, and onBind gives every client the same binder.
 * Returning START_STICKY asks the system to recreate the service after it is killed, which runs
 * onCreate again.
 */
package com.platform.onepush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.platform.onepush.service.remote.RemotePushSender;
import com.platform.onepush.service.notification.LocalNotificationManager;
import com.platform.onepush.service.notification.RemoteNotifier;
import com.platform.onepush.service.util.ServiceInitializer;
import com.platform.sdk.tools.DeviceUuidFactory;

public class OnePushService extends Service {

	/**
	 * Read by OnePushBinder when it builds remote registrations.
	 */
	String deviceUuid="";
	private IOnePush.Stub binder = new OnePushBinder(
			this);


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		deviceUuid = DeviceUuidFactory.getUUID(this).toString();
		ServiceInitializer.getInstance().init(this);
		LocalNotificationManager.getInstance().init(this);
		RemoteNotifier.getInstance().init(this);
		RemotePushSender.getInstance().init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		return Service.START_STICKY;
	}


}
