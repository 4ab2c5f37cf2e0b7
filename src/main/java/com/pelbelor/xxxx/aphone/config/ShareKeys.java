package com.pelbelor.xxxx.aphone.config;

/**
 * The app's keys of the share platforms; none are set in this build.
 */
public class ShareKeys {
    public static final String qqAppId = "";
    public static final String qqAppKey = "";
    public static final String wechatAppId = "";
    public static final String wechatAppSecret = "";
}
