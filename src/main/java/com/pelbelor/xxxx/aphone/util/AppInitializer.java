package com.pelbelor.xxxx.aphone.util;

import java.io.File;

/**
 * Prepares what the app needs on storage: its folder on external storage and the cache folders
 * under it.
 */
public class AppInitializer {

    private static final String[] DIRECTORIES = {"/zhlljyy/image/", "/zhlljyy/audio/", "/zhlljyy/videos/Android/data/",
            "/zhlljyy/dubbing/", "/zhlljyy/srt/", "/zhlljyy/file/"};

    /**
     * Creates the folders that are missing.
     */
    public static void init() {
        for (String dir : DIRECTORIES) {
            new File(ChannelUtil.getSdCardPath() + dir).mkdirs();
        }
    }
}
