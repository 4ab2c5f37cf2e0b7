/*
 * Cancels the alarm set up for EyeShieldAlarmReceiver through EyeShieldAlarms, using the
 * application context so no activity has to be alive.
 */
package com.pelbelor.xxxx.aphone.cleanup;

import com.pelbelor.xxxx.aphone.broadcast.EyeShieldAlarmReceiver;
import com.pelbelor.xxxx.aphone.util.EyeShieldAlarms;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 退出首页时取消护眼精灵的定时提醒
 */
public class TaskReleaser {

    public static void release() {
        EyeShieldAlarms.cancelAlarm(OauthApplicationLike.getOauthApplicationContext(), EyeShieldAlarmReceiver.class);
    }
}
