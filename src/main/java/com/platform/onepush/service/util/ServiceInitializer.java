package com.platform.onepush.service.util;

import android.app.Service;

/** Set-up of OnePushService, called when the service is created. */
public class ServiceInitializer {
	private static ServiceInitializer instance = new ServiceInitializer();

	public static ServiceInitializer getInstance() {
		return instance;
	}

	public void init(Service service) {
	}
}
