// Stand-in for Alibaba Mobile Analytics (com.alibaba.sdk.android.man), not served by Maven Central.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
