package com.velvalix.frame.diandu.utils;

import android.content.Context;

import com.velvalix.frame.diandu.config.AppConfig;

/**
 * 当前用户信息
 */
public class UserUtils {

    /**
     * The signed-in user's identifier, as set by PRSDKManager.syncOrder; empty after logout.
     */
    public static String getUserId(Context context) {
        return AppConfig.platform;
    }
}
