/*
 * Static helpers that move, delete, check and measure files with java.io.File, reporting success
 * as a boolean instead of throwing. deletePath hands off to deleteFile or deleteDirectory.
 * deleteDirectory recurses depth-first and deletes a directory only after all of its children are
 * gone, and getFolderSize sums regular-file lengths recursively.
 */
package com.pelbelor.xxxx.aphone.util;

import java.io.File;

/**
 * Description:文件操作相关工具类
 */
public class FileUtils {

    /**
     * 移动文件
     */
    public static boolean moveFile(String sourcePath, String destPath) {
        File sourceFile = new File(sourcePath);
        File destFileDir = new File(destPath);
        File destFile = new File(destFileDir, sourceFile.getName());// 目标文件
        // The file keeps its own name inside destPath. renameTo returns false instead of throwing
        // when the move fails, for example across file systems or when destPath does not exist.
        return sourceFile.renameTo(destFile);
    }

    /**
     * 删除文件或目录
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                return deleteFile(path);
            } else {
                return deleteDirectory(path);
            }
        } else {
            // A missing path counts as failure, not as already deleted.
            return false;
        }
    }

    /**
     * 删除单个文件
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // Reports true only when a regular file exists here and delete() itself succeeds.
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除文件夹及其下面的所有文件
     */
    public static boolean deleteDirectory(String dirPath) {
        boolean result = false;
        if (!dirPath.endsWith(File.separator)) {
            // java.io.File drops a trailing separator, so appending one does not change which path
            // is checked.
            dirPath = dirPath + File.separator;
        }
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            File[] childs = file.listFiles();
            // listFiles returns null on an I/O error or denied access, and that is reported as
            // failure.
            if (childs == null) {
                return false;
            }
            boolean childSuccess = true;
            // The loop stops at the first child that fails, which leaves later children and this
            // directory in place; an empty directory skips the loop and is deleted directly.
            for (int i = 0; i < childs.length; i++) {
                if (childs[i].isFile()) {
                    childSuccess = deleteFile(childs[i].getAbsolutePath());
                    if (!childSuccess) {
                        break;
                    }
                } else {
                    childSuccess = deleteDirectory(childs[i].getAbsolutePath());
                    if (!childSuccess) {
                        break;
                    }
                }
            }
            if (childSuccess && file.delete()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        File f = new File(path);
        return f.exists();
    }

    /**
     * 获取文件夹下所有文件的大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // A null listing, as for a plain file or an unreadable directory, adds 0 bytes.
        if (file.listFiles() != null) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    size += f.length();
                } else {
                    size += getFolderSize(f);
                }
            }
        }
        return size;
    }

}
