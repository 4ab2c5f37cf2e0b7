/*
 * Logs the SensorsDataAPI shared instance in under the current user id, so later events are tied
 * to that user.
 */
package com.pelbelor.xxxx.aphone.util.stat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 应用内事件统计：登录用户的事件经神策统计发出
 */
public class EventStatistics {

    public static void init() {
        SensorsDataAPI.sharedInstance().login(String.valueOf(OauthApplicationLike.getUserId()));
    }
}
