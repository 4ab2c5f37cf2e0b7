/*
 * Clears Fresco's memory image caches; before Fresco starts, the check turns it into a no-op.
 */
package com.pelbelor.xxxx.aphone.cache;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 内存缓存（图片）
 */
public class MemoryCache {

    public static void clear() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
