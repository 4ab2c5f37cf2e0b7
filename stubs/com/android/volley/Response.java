// Stand-in for the Volley fork the app was built with (com.android.volley with file downloads,
// progress and request cache settings); the fork is not served by any registry (plain Volley 1.2.1
// is, but lacks these members).
package com.android.volley;

public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** starting is true for the first report of a transfer; contentLength is -1 when unknown. */
    public interface ProgressListener {
        void onProgress(boolean starting, long bytesDone, long contentLength);
    }
}
