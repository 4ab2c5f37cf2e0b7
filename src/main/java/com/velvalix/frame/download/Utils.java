package com.velvalix.frame.download;

public class Utils {

    /**
     * current 占 total 的百分比 (0-100)；total 未知 (<=0) 时为 0。
     */
    public static float getPercentage(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        return current * 100f / total;
    }
}
