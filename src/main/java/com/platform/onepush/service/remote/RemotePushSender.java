package com.platform.onepush.service.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.platform.onepush.service.log.OnePushLog;
import com.platform.onepush.service.notification.RemoteNotifier;
import com.platform.onepush.service.storage.RemotePushInfo;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Talks to the push server over UDP, one JSON text per datagram, from one socket.
 * Sent: RemotePushInfo.toString, i.e. the signed registration; with "receivedid" it is the
 * receipt of that push, with "receivedid" and "pushstate" 1 the report of its click.
 * Received: {"receivedid": "...", "content": "...", "channelid": 0}, a push shown by
 * RemoteNotifier.show.
 */
public class RemotePushSender {
	private static RemotePushSender instance = new RemotePushSender();

	/**
	 * The pushState of a click report.
	 */
	public static final int PUSH_STATE_CLICKED = 1;

	private Context context;
	/**
	 * The registration: the server's address and the fields of every message sent.
	 */
	private final RemotePushInfo info = new RemotePushInfo();
	private DatagramSocket socket;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// Network work runs here, one message after another, off the main thread.
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "OnePushSender");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static RemotePushSender getInstance() {
		return instance;
	}

	/**
	 * A registration kept by an earlier run is sent again.
	 */
	public synchronized void init(Context context) {
		this.context = context;
		info.load(context);
		if (!TextUtils.isEmpty(info.getIp()) && info.getPort() > 0) {
			post(info.toString());
		}
	}

	/**
	 * Keeps the registration and sends it.
	 */
	public synchronized void send(RemotePushInfo data) {
		info.copyFrom(data);
		info.save(context);
		post(info.toString());
	}

	/**
	 * Tells the server about a push: received (pushState 0) or clicked (PUSH_STATE_CLICKED).
	 */
	public synchronized void report(String receivedId, int pushState) {
		info.setReceivedId(receivedId);
		info.setPushState(pushState);
		post(info.toString());
	}

	private void post(final String message) {
		final String ip = info.getIp();
		final int port = info.getPort();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = message.getBytes("UTF-8");
					getSocket().send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
					OnePushLog.d("RemotePushSender send:" + ip + ":" + port + "|" + message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opened at the first send; pushes come back to it.
	 */
	private DatagramSocket getSocket() throws SocketException {
		if (socket == null) {
			socket = new DatagramSocket();
			Thread listener = new Thread(new Runnable() {
				@Override
				public void run() {
					listen();
				}
			}, "OnePushListener");
			listener.setDaemon(true);
			listener.start();
		}
		return socket;
	}

	private void listen() {
		byte[] buffer = new byte[8192];
		while (true) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				JSONObject push = new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
				OnePushLog.d("RemotePushSender receive:" + push);
				final String receivedId = push.getString("receivedid");
				final String content = push.getString("content");
				final int channelId = push.optInt("channelid");
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						RemoteNotifier.getInstance().show(receivedId, content, channelId);
					}
				});
				report(receivedId, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
