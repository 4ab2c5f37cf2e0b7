/*
 * Starts a service with an explicit intent and an action, and stops it by class.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;
import android.content.Intent;

/**
 * 启动和停止应用内的 Service
 */
public class ServiceUtil {

    public static void startService(Context context, String action, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // The action lets the service tell commands apart when it receives the intent. Stopping
        // needs no action, because the component alone names the service.
        intent.setAction(action);
        context.startService(intent);
    }

    public static void stopService(Context context, Class<?> cls) {
        context.stopService(new Intent(context, cls));
    }
}
