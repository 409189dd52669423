/*
 * Holds one global platform-type flag that other code reads; it starts at 0.
 */
package com.platform.unitils;

/**
 * 当前平台类型，1时网页SSL错误先弹窗提示玩家，页面不会继续加载
 */
public class PlatformType {
	public static int platformType = 0;
}
