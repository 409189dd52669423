package com.platform.unitils;

/**
 * 当前平台类型，1时网页SSL错误由玩家选择是否继续
 */
public class PlatformType {
	public static int platformType = 0;
}
