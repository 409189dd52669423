/*
 * Registration details for the remote push server: address, game and server identifiers, device
 * UUID and message type, plus two one-shot fields, receivedId and pushState. toString builds the
 * JSON payload with device details, a seconds timestamp and a signature over the OS, game name,
 * platform and that timestamp. It clears the one-shot fields after writing them, so each value
 * goes out in one payload only. save and load persist the other fields in a private
 * SharedPreferences file so a registration can be restored later.
 */
package com.platform.onepush.service.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.platform.onepush.service.util.DeviceInfoUtil;

import org.json.JSONObject;

public class RemotePushInfo {
	private String ip;
	private int port;
	private String gameName;
	private String platform;
	private String serverId;
	private String pid;
	private String uuid;
	private String type;
	/**
	 * receivedId and pushState are left out of copyFrom, save and load.
	 */
	private String receivedId;
	private int pushState;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return platform;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return pid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setReceivedId(String receivedId) {
		this.receivedId = receivedId;
	}

	public String getReceivedId() {
		return receivedId;
	}

	public void setPushState(int state) {
		this.pushState = state;
	}

	public int getPushState() {
		return pushState;
	}

	/**
	 * The one-shot fields are not copied, so this object keeps its own receivedId and pushState.
	 */
	public void copyFrom(RemotePushInfo src) {
		this.setIp(src.getIp());
		this.setPort(src.getPort());
		this.setGameName(src.getGameName());
		this.setPlatform(src.getPlatform());
		this.setServerId(src.getServerId());
		this.setUuid(src.getUuid());
		this.setPid(src.getPid());
		this.setType(src.getType());
	}

	@Override
	public synchronized String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("gn", this.getGameName());
			json.put("serverid", this.getServerId());
			json.put("platform", this.getPlatform());
			json.put("os", "android");
			json.put("pid", this.getPid());
			json.put("uuid", this.getUuid());
			json.put("type", this.getType());
			// isEmpty is true for both null and "", so either value leaves the key out.
			if (!TextUtils.isEmpty(this.getReceivedId())) {
				json.put("receivedid", this.getReceivedId());
				this.setReceivedId("");
			}
			json.put("deviceBrand", DeviceInfoUtil.getBrand());
			json.put("deviceModel", DeviceInfoUtil.getModel());
			json.put("systemVersion", DeviceInfoUtil.getSystemVersion());

			// Only a positive state is sent; zero or a negative value omits the key, and the state
			// is reset to 0 after it is sent.
			if (this.getPushState()>0){
				json.put("pushstate", this.getPushState());
				this.setPushState(0);
			}
			json.put("version", "1.0.4");//写上版本号
			// Integer division truncates milliseconds to seconds, so 1700000000999 becomes
			// "1700000000".
			String timestamp = "" + System.currentTimeMillis() / 1000;
			json.put("timestamp",timestamp);

			// With game name "g", platform "p" and timestamp "100", the string to sign is
			// "android#g#p#100".
			String str = new StringBuilder().append("android#").append(this.getGameName()).append("#")
					.append(this.getPlatform()).append("#").append(timestamp).toString();
			json.put("sign", DeviceInfoUtil.sign(str));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void save(Context context) {
		SharedPreferences share = context.getSharedPreferences("OnePush",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("ip", this.getIp());
		edit.putInt("port", this.getPort());
		edit.putString("gn", this.getGameName());
		edit.putString("platform", this.getPlatform());
		edit.putString("serverid", this.getServerId());
		edit.putString("uuid", this.getUuid());
		edit.putString("pid", this.getPid());
		edit.putString("type", this.getType());
		// commit writes synchronously and returns whether it succeeded, which is ignored here.
		edit.commit();
	}

	public void load(Context context) {
		SharedPreferences share = context.getSharedPreferences("OnePush",
				Context.MODE_PRIVATE);
		// Anything that was never saved loads as an empty string, or as port 0.
		this.setIp(share.getString("ip", ""));
		this.setPort(share.getInt("port", 0));
		this.setGameName(share.getString("gn", ""));
		this.setPlatform(share.getString("platform", ""));
		this.setServerId(share.getString("serverid", ""));
		this.setUuid(share.getString("uuid", ""));
		this.setPid(share.getString("pid", ""));
		this.setType(share.getString("type", ""));
	}
}
