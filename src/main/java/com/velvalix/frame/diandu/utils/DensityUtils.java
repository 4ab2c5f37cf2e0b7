/*
 * Static helpers for posting analytics events to the default EventBus, checking for an active
 * connection, converting dp to pixels and resolving colour resources.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import com.velvalix.frame.diandu.event.UmengEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 尺寸、颜色、网络与统计事件工具
 */
public class DensityUtils {

    /**
     * Hands the analytics event to the host app over the event bus.
     */
    public static void sendUmengEvent(UmengEvent event) {
        // Only subscribers registered on the default bus receive the event.
        EventBus.getDefault().post(event);
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the method
        // returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
