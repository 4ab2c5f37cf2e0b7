// Stand-in for the Volley fork the app was built with (com.android.volley with file downloads,
// progress and request cache settings); the fork is not served by any registry (plain Volley 1.2.1
// is, but lacks these members).
// Runs each added request on its own worker threads and hands the answer to the request's
// listeners on the main thread, unless the request was canceled.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                try {
                    final T response = request.perform();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!request.isCanceled()) {
                                request.deliverResponse(response);
                            }
                        }
                    });
                } catch (final VolleyError error) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!request.isCanceled()) {
                                request.deliverError(error);
                            }
                        }
                    });
                }
            }
        });
        return request;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
