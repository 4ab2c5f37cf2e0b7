/*
 * Holds the QQ and WeChat app credentials in package-private static fields, which each setter
 * overwrites as a pair; nothing here reads them back or checks for null.
 */
package zhl.common.share;

/**
 * The app keys of the share platforms.
 */
public class ShareKeyConfig {
    static String qqAppId;
    static String qqAppKey;
    static String weChatAppId;
    static String weChatAppSecret;

    public static void setQQ(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setWeChat(String appId, String appSecret) {
        weChatAppId = appId;
        weChatAppSecret = appSecret;
    }
}
