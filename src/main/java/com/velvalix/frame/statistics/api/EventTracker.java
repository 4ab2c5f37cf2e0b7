package com.velvalix.frame.statistics.api;

import android.app.Application;

import com.velvalix.frame.log.Logger;

/**
 * 点读sdk事件统计
 * Events tracked before init (which PRSDKManager skips in offline mode) are dropped. Each event goes
 * out through Logger with the app key, sdk code, platform type and user id set here.
 */
public class EventTracker {
    private static String tag = "EventTracker";
    private static Application application;
    private static String appKey;
    private static String channel;
    private static String version;
    private static boolean debug;
    private static String sdkCode = "";
    private static String platformType = "";
    private static String userId = "";

    public static void init(Application context, String key, String channelId, String appVersion, boolean debugMode) {
        application = context;
        appKey = key;
        channel = channelId;
        version = appVersion;
        debug = debugMode;
    }

    public static void setSdkCode(String code) {
        sdkCode = code;
    }

    public static void setPlatformType(String type) {
        platformType = type;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void track(String eventId, String value) {
        track(eventId, value, "", "");
    }

    /**
     * @param extra "key:value" text, e.g. "page_index:3"
     */
    public static void track(String eventId, String value, String label, String extra) {
        if (application == null) {
            return;
        }
        Logger.info(tag, "appkey=" + appKey + ",channel=" + channel + ",version=" + version + ",sdk=" + sdkCode
                + ",platform=" + platformType + ",user=" + userId + ",event=" + eventId + ",value=" + value
                + ",label=" + label + ",extra=" + extra + (debug ? ",debug" : ""));
    }
}
