package newsdk.base;

import org.json.JSONObject;

/**
 * 平台SDK接口，BaseSdk实现前两个，getPlatform和exit留给各平台子类
 */
public interface InterfaceSDK {
    /**
     * 向平台发送游戏信息
     */
    void sendInformationToPlatform(JSONObject info);

    /**
     * 是否已登录
     */
    String isLogined(JSONObject prms);

    /**
     * 平台名称
     */
    String getPlatform();

    /**
     * 退出
     */
    void exit(JSONObject prms);
}
