/*
 * Converts a played-so-far time text into the elapsedRealtime moment at which playback would have
 * started. For example, "01:30" is 90000 ms, giving now minus 90000.
 */
package com.velvalix.frame.diandu.utils;

import android.os.SystemClock;

public class TimeUtils {

    // 将"mm:ss"或"hh:mm:ss"形式的已播放时长换算为起始时刻的elapsedRealtime
    public static long toStartRealtime(String st) {
        String[] tArray = st.split(":");
        long currentTime = 0;
        // Any other number of parts leaves the offset at zero and returns the current time;
        // non-numeric parts throw NumberFormatException.
        if (tArray.length == 2) {
            currentTime = Integer.parseInt(tArray[0]) * 1000 * 60 + Integer.parseInt(tArray[1]) * 1000;
        } else if (tArray.length == 3) {
            currentTime = Integer.parseInt(tArray[0]) * 1000 * 60 * 60 + Integer.parseInt(tArray[1]) * 1000 * 60 + Integer.parseInt(tArray[2]) * 1000;
        }

        long startTime = SystemClock.elapsedRealtime() - currentTime;

        return startTime;
    }
}
