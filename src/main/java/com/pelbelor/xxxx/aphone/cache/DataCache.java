/*
 * Clears Fresco's disk image caches; before Fresco starts, the check turns it into a no-op.
 */
package com.pelbelor.xxxx.aphone.cache;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 磁盘数据缓存（图片）
 */
public class DataCache {

    public static void clear() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearDiskCaches();
        }
    }
}
