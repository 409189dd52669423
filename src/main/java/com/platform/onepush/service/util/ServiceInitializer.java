package com.platform.onepush.service.util;

import android.app.Service;

public class ServiceInitializer {
	private static ServiceInitializer instance = new ServiceInitializer();

	public static ServiceInitializer getInstance() {
		return instance;
	}

	public void init(Service service) {
		// No file says what this prepares for the service, so it prepares nothing.
	}
}
