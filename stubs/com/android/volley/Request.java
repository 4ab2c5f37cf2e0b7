// Stand-in for the Volley fork the app was built with (com.android.volley with file downloads,
// progress and request cache settings); the fork is not served by any registry (plain Volley 1.2.1
// is, but lacks these members).
package com.android.volley;

public abstract class Request<T> {
    private final String url;
    private volatile boolean canceled;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Once canceled, no answer of this request reaches its listeners. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Does the work on the queue's thread and returns the answer. */
    protected abstract T perform() throws VolleyError;

    protected abstract void deliverResponse(T response);

    protected abstract void deliverError(VolleyError error);
}
