package com.platform.sdk.twitter.listener;

/**
 * twitter回调
 */

public interface TwitterListener {

	/**
	 * 分享成功
	 */
	public void onSuccess();
	
	/**
	 * 分享失败
	 */
	public void onFailed();
	
	/**
	 * 分享取消
	 */
	public void onCanceled();
}
