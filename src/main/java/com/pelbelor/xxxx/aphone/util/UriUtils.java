/*
 * Turns a picked Uri into a file path in three tries, stopping at the first that works. A file Uri
 * or one without a scheme gives its own path. Otherwise the DATA column of a content query is used
 * if that file exists. Failing both, the stream is copied into the cache directory. A null Uri or
 * a failed copy gives null.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册等返回的 Uri 转为文件路径：file 直接取路径，content 先查 DATA 列，查不到时复制到缓存目录
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Any query failure is swallowed, so the stream copy below still runs.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // The name is fixed, so each copy overwrites the last and a path returned earlier then
        // points at the newer image.
        File copy = new File(context.getCacheDir(), "picked_image");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
