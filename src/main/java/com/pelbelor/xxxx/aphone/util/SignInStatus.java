/*
 * Checks synchronously, on the caller's thread, whether today's date equals the stored
 * sign_in_date.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 今天是否已签到（签到日期保存在 sign_in_date）
 */
public class SignInStatus {
    private static final String KEY_SIGN_IN_DATE = "sign_in_date";

    public interface SignInStatusCallback {
        void onResult(boolean success);
    }

    public static void check(Context context, SignInStatusCallback callback) {
        // The date is formatted in the device's default time zone. A missing key reads as "" and
        // gives false, as does a date from any other day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        callback.onResult(today.equals(PreferenceUtil.getString(context, KEY_SIGN_IN_DATE)));
    }
}
