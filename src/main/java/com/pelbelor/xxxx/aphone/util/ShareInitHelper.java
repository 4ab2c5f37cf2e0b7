package com.pelbelor.xxxx.aphone.util;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

/**
 * Starts the share SDK (Umeng) for the application.
 */
public class ShareInitHelper {

    public static void init(Application application) {
        UMShareAPI.get(application);
    }
}
