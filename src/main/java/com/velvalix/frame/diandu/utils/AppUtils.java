package com.velvalix.frame.diandu.utils;

import java.io.File;

/**
 * 点读sdk通用工具
 */
public class AppUtils {

    /**
     * A downloaded resource is written whole under a temporary name and then renamed, so a file
     * left empty is the sign of a broken download.
     */
    public static boolean isCorrupted(File file) {
        return file == null || !file.isFile() || file.length() == 0;
    }
}
