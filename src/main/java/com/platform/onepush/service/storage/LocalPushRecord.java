/*
 * Holds one local push as plain fields with getters and setters, plus a Runnable attached to it;
 * toString gives a pipe-joined text of the stored fields.
 */
package com.platform.onepush.service.storage;

/**
 * One local push: what LocalPushDbHelper stores and LocalNotificationManager schedules.
 */
public class LocalPushRecord {
	private String key;
	private long timestamp;
	private String message;
	private int repeatInterval;
	private String notificationSound;
	/**
	 * Not part of toString, so it stays out of the text form of the record.
	 */
	private Runnable runnable;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public String getNotificationSound() {
		return notificationSound;
	}

	public void setNotificationSound(String notificationSound) {
		this.notificationSound = notificationSound;
	}

	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public String toString() {
		// Example: key a, timestamp 5, message hi, interval 0 and sound null give a|5|hi|0|null.
		return key + "|" + timestamp + "|" + message + "|" + repeatInterval + "|" + notificationSound;
	}
}
