/*
 * Holds one shared Volley RequestQueue with two threads, created by the first init. Later init
 * calls keep it, and getInstance returns null before init.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * The app's one queue for file downloads (Volley).
 */
public class DownloadQueue {

    private static final int THREADS = 2;
    private static RequestQueue queue;

    public static synchronized void init(Context context) {
        if (queue == null) {
            queue = new RequestQueue(THREADS);
        }
    }

    public static RequestQueue getInstance() {
        return queue;
    }
}
