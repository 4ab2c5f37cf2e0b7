// Stand-in for the Volley fork the app was built with (com.android.volley with file downloads,
// progress and request cache settings); the fork is not served by any registry (plain Volley 1.2.1
// is, but lacks these members).
// How a request of the app's request layer is sent: CACHE_NET answers from the cache first and
// then from the network; NET answers from the network only. cacheTime is in seconds (0 = no limit).
package com.android.volley;

public class RequestConfig {
    public enum Priority {
        DEFAULT
    }

    public enum CachePolicy {
        NET, CACHE_NET
    }

    private final Priority priority;
    private final CachePolicy cachePolicy;
    private final int cacheTime;

    public RequestConfig(Priority priority, CachePolicy cachePolicy, int cacheTime) {
        this.priority = priority;
        this.cachePolicy = cachePolicy;
        this.cacheTime = cacheTime;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public int getCacheTime() {
        return cacheTime;
    }
}
