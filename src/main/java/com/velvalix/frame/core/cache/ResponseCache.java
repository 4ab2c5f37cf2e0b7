package com.velvalix.frame.core.cache;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;

/**
 * Disk cache for the web view's responses, kept in an OkHttp cache directory.
 */
public class ResponseCache {
    private final Cache cache;

    public ResponseCache(File directory, long maxSize) {
        cache = new Cache(directory, maxSize);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public void close() throws IOException {
        cache.close();
    }
}
