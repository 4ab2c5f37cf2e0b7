/*
 * Builds paths under tsdvideo in the app's files directory and creates that directory on every
 * call. Trace and audio files are named by task video id, e.g. 42 gives 42.trace and 42.audio.
 */
package com.pelbelor.xxxx.aphone.util;

import java.io.File;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 讲解视频资源的本地路径：应用文件目录下的 tsdvideo/
 */
public class VideoFilePaths {

    private static String dir() {
        File dir = new File(OauthApplicationLike.getOauthApplicationContext().getFilesDir(), "tsdvideo");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getTracePath(int taskVideoId) {
        return dir() + "/" + taskVideoId + ".trace";
    }

    public static String getAudioPath(int taskVideoId) {
        return dir() + "/" + taskVideoId + ".audio";
    }

    /**
     * 以地址的散列为文件名
     */
    public static String getImagePath(String url) {
        // A null url hashes as the text "null". A negative hash prints as eight hex digits, e.g.
        // -1 gives img_ffffffff.
        return dir() + "/img_" + Integer.toHexString(String.valueOf(url).hashCode());
    }
}
