/*
 * Passes a tag and a message straight to Android's Log.e.
 */
package zhl.common.utils;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
