/*
 * Makes sure the preference for the mobile-network playback tip is stored. An existing value is
 * written back unchanged and a missing one is stored as true.
 */
package com.pelbelor.xxxx.aphone.util.setting;

import android.content.Context;

import com.velvalix.frame.diandu.utils.PrefsUtil;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 设置项的默认值：移动网络播放提示默认开启
 */
public class SettingHelper {

    public static void init() {
        Context context = OauthApplicationLike.getOauthApplicationContext();
        PrefsUtil.putBooleanPref(context, "pref_show_wifi_tip", PrefsUtil.getBooleanPref(context, "pref_show_wifi_tip", true));
    }
}
