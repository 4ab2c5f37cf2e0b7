package com.pelbelor.xxxx.aphone.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velvalix.frame.diandu.PRSDKManager;

/**
 * Settings of the textbook reader SDK that follow the app: its log follows the app's debuggable flag.
 */
public class ReaderInitHelper {

    public static void init(Application application) {
        PRSDKManager.setLogSwitch((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
