/*
 * Static logging fan-out: each level method checks enabled, then forwards i and s to every
 * non-null LogListener in the map, choosing the listener method that matches the android.util.Log
 * level constant. Nothing is written to Log itself, so output appears only through listeners.
 */
package com.velvalix.frame.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Logger {
    /**
     * Public and mutable, so setting it to false turns every level call into a no-op.
     */
    public static boolean enabled = true;

    /**
     * A HashMap gives no iteration order, so listeners are called in no guaranteed sequence.
     */
    private static HashMap<String, LogListener> listeners = new HashMap<>();

    private static void dispatch(int logLevel, String i, String s) {
        if (enabled) {
            for (Map.Entry<String, LogListener> entry : listeners.entrySet()) {
                LogListener listener = entry.getValue();
                // Null values are skipped, so an entry mapped to null does not break dispatch.
                if (listener != null) {
                    dispatchTo(listener, logLevel, i, s);
                }
            }
        }
    }

    private static void dispatchTo(LogListener listener, int logLevel, String i, String s) {
        // A level that matches no case is dropped silently.
        switch (logLevel) {
            case Log.VERBOSE:
                listener.onVerbose(i, s);
                break;
            case Log.INFO:
                listener.onInfo(i, s);
                break;
            case Log.DEBUG:
                listener.onDebug(i, s);
                break;
            case Log.WARN:
                listener.onWarn(i, s);
                break;
            case Log.ERROR:
                listener.onError(i, s);
                break;
        }
    }

    public static void info(String i, String s) {
        if (enabled) dispatch(Log.INFO, i, s);
    }

    public static void error(String i, String s) {
        if (enabled) dispatch(Log.ERROR, i, s);
    }

    public static void debug(String i, String s) {
        if (enabled) dispatch(Log.DEBUG, i, s);
    }

    public static void warn(String i, String s) {
        if (enabled) dispatch(Log.WARN, i, s);
    }


}
