package com.velvalix.frame.common.util;

/**
 * 字符串判空工具
 */
public class StringUtils {

    /**
     * Null or a string of length 0.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null, empty, or only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
