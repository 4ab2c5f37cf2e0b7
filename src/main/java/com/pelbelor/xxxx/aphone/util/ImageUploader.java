/*
 * Sends the upload on a new background thread through a shared OkHttp client. The trimmed response
 * body is taken as the image URL, and the outcome is posted back through a main-looper Handler.
 * UploadCallback is adapted onto UploadCallback2, so both overloads share one code path.
 */
package com.pelbelor.xxxx.aphone.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zhl.common.utils.ServerUrls;

/**
 * 上传图片：把文件 PUT 到 {服务器}/upload/{类型}/{文件名}，服务器以纯文本返回图片地址。回调在主线程。
 */
public class ImageUploader {

    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure(String errorMsg);
    }

    public interface UploadCallback2 {
        void onUploaded(String imageUrl);

        void onUploadFailed(String errMsg);
    }

    /**
     * One client is shared by all uploads so connections are reused. It connects with a 15 s
     * timeout and reads with a 30 s timeout.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void upload(String type, String filePath, final UploadCallback callback) {
        // Adapts the older callback names onto UploadCallback2.
        upload(type, filePath, new UploadCallback2() {
            @Override
            public void onUploaded(String imageUrl) {
                callback.onSuccess(imageUrl);
            }

            @Override
            public void onUploadFailed(String errMsg) {
                callback.onFailure(errMsg);
            }
        });
    }

    public static void upload(final String type, final String filePath, final UploadCallback2 callback) {
        // Each call starts its own thread. Nothing queues or limits concurrent uploads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                String error = null;
                try {
                    File file = new File(filePath);
                    // A null or empty type becomes "image", and only the file's last name is used.
                    // For example, "/sdcard/a/b.jpg" with a null type goes to base +
                    // "/upload/image/b.jpg". The body is sent as image/jpeg whatever the file is.
                    Request request = new Request.Builder()
                            .url(ServerUrls.getBaseUrl() + "/upload/" + (type == null || type.isEmpty() ? "image" : type) + "/" + file.getName())
                            .put(RequestBody.create(MediaType.parse("image/jpeg"), file))
                            .build();
                    // Try-with-resources closes the response and its body on every path.
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            url = response.body().string().trim();
                        } else {
                            // A non-2xx reply reports its HTTP status code.
                            error = "上传失败：" + response.code();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    error = "上传失败：" + e.getMessage();
                }
                final String result = url;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs non-empty text. A 2xx reply with an empty body goes to
                        // onUploadFailed with a null message.
                        if (result != null && !result.isEmpty()) {
                            callback.onUploaded(result);
                        } else {
                            callback.onUploadFailed(message);
                        }
                    }
                });
            }
        }).start();
    }
}
