/*
 * Reads the page mode from AppConfig and maps text to its Md5Util.md5Hex value.
 */
package com.velvalix.frame.diandu.utils;

import com.velvalix.frame.diandu.config.AppConfig;

public class ConfigUtil {

    public static int getMode() {
        return AppConfig.pageMode;
    }

    /**
     * Null or empty text yields "" instead of a hash.
     */
    public static String resolveText(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }

        return Md5Util.md5Hex(text);
    }
}
