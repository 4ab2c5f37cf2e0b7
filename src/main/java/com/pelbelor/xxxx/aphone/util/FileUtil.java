/*
 * Makes a directory and any missing parents, reporting whether it ends up existing.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;

import java.io.File;

/**
 * 目录工具
 */
public class FileUtil {

    /**
     * 目录不存在时创建（含上级目录），返回目录是否存在
     */
    public static boolean ensureDirectory(Context context, String dirPath) {
        File dir = new File(dirPath);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }
}
