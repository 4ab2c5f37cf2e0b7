/*
 * Helpers for taking photos to be marked: a back-camera check, requesting and checking runtime
 * permissions, and saving a photo into the app's files directory. saveImage publishes the new
 * file's path in the static photoPath and deletes the photo before it. Readers of photoPath
 * therefore get the latest saved photo, or null.
 */
package com.pelbelor.xxxx.aphone.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 拍照批改用到的权限与照片保存。保存后的照片路径放在 photoPath，上传页从这里读取。
 */
public class PermissionHelper {

    /** 照片文件名的结尾，保存在应用的文件目录下，每张照片前面加上自己的随机编号 */
    public static final String IMAGE_SAVE_PATH = "ai_photo.jpg";

    /**
     * Null until the first successful save, and null again after a failed one.
     */
    public static String photoPath;

    public static boolean hasBackCamera() {
        // Walks every camera the device reports. With no cameras the loop is skipped and false
        // comes back.
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }
        return false;
    }

    /**
     * 没有给出权限时申请读存储权限（相册）
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // A missing or empty list falls back to the storage read permission, so a call with no
        // permissions asks for gallery access.
        if (permissions == null || permissions.length == 0) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean isAllGranted(Activity activity, int requestCode, int[] grantResults) {
        // Decided by grantResults alone. An empty array, as Android gives when the request is
        // interrupted, counts as not granted, and a single denial makes the result false.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Activity activity, int requestCode, int[] grantResults) {
        // Gives the same answer as isAllGranted; handlePermissionResult does too.
        return isAllGranted(activity, requestCode, grantResults);
    }

    public static boolean handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
        return isAllGranted(activity, requestCode, grantResults);
    }

    /**
     * 保存照片：有拍照数据时写入数据，否则复制 sourcePath 的文件。每张照片一个文件名（上传时用它），
     * 保存成功后 photoPath 指向它，上一张照片删除。
     */
    public static void saveImage(byte[] data, String sourcePath, String fileName) {
        // A random UUID prefix gives each save its own name, so the new file does not overwrite
        // the photo still held in photoPath.
        File file = new File(OauthApplicationLike.getOauthApplicationContext().getFilesDir(), UUID.randomUUID() + "_" + fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // With neither data nor sourcePath, an empty file is written and still becomes
            // photoPath.
            if (data != null) {
                out.write(data);
            } else if (sourcePath != null) {
                try (InputStream in = new FileInputStream(sourcePath)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // The previous photo is deleted only after the new one has been fully written.
            if (photoPath != null) {
                new File(photoPath).delete();
            }
            photoPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error both the partly written file and the previous photo are removed,
            // which leaves photoPath null.
            file.delete();
            if (photoPath != null) {
                new File(photoPath).delete();
            }
            photoPath = null;
        }
    }
}
