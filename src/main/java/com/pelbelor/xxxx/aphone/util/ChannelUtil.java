package com.pelbelor.xxxx.aphone.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.SparseArray;
import android.widget.Toast;

/**
 * Device, package and channel facts of the app, and small helpers around them.
 */
public class ChannelUtil {

    /**
     * Last accepted click time per view id, see isFastClick.
     */
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    /**
     * The channel's "NEED_UPDATE" meta-data of the application, null when the manifest has none.
     */
    public static String getNeedUpdate(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("NEED_UPDATE") != null) {
                return String.valueOf(metaData.get("NEED_UPDATE"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The root of the external storage, without a trailing slash.
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's image folder on external storage, with a trailing slash.
     */
    public static String getStoragePath() {
        return getSdCardPath() + "/zhlljyy/image/";
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the device has no camera flash.
     */
    public static boolean isLightUnsupported(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * True when the view with this id was clicked less than interval ms ago; otherwise the click
     * is recorded and false comes back.
     */
    public static boolean isFastClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(viewId);
        if (last != null && now - last < interval) {
            return true;
        }
        lastClickTimes.put(viewId, now);
        return false;
    }

    /**
     * True for null, and for a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /**
     * True for null and for text of only white space.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * True when the text has a CJK ideograph.
     */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
