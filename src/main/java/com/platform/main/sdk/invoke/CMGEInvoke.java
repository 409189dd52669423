/*
 * Forwards calls to a plug-in class that is looked up by name at runtime through reflection, so
 * this code has no compile-time link to it. init must run first, because it resolves and stores
 * the class that onDestroy and show look their methods up on. Until init succeeds, mClass is null
 * and the other calls only print the resulting exception. Every failure is printed and swallowed.
 */
package com.platform.main.sdk.invoke;

import android.app.Activity;

import java.lang.reflect.Method;

public class CMGEInvoke {
	private static CMGEInvoke instance = new CMGEInvoke();
	//反射对象类实现
	private Class<?> mClass = null;
	
	public static CMGEInvoke getInstance(){
		return instance;
	}
	
	public void init(Activity context, String tokenUrl, String orderUrl, String appKey, String rsaPr){
		try {
			mClass = Class.forName("com.platform.cmgesdk.cn.plug.lib.CMGESDKPlug");
			Method method = mClass.getMethod("init", 
					Activity.class,String.class,String.class,String.class,String.class);
			// newInstance needs a public no-argument constructor, and each call here, in onDestroy
			// and in show runs on a fresh instance of the plug-in class.
			method.invoke(mClass.newInstance(), context,tokenUrl,orderUrl,appKey,rsaPr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onDestroy() {
		try {
			Method method = mClass.getMethod("onDestroy");
			method.invoke(mClass.newInstance());
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	public void show(String serverId, String serveName, String roleId,
			String roleName, String professionId, String level, String money, String orderId,
			int isSecond) {
		try {
			Method method = mClass.getMethod("show",
					String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, int.class);
			method.invoke(mClass.newInstance(), serverId, serveName, roleId, roleName, professionId, level, money, orderId, isSecond);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
