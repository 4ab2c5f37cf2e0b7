// Stand-in for Alibaba Mobile Analytics (com.alibaba.sdk.android.man), not served by Maven Central.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService service = new MANService();

    public static MANService getService() {
        return service;
    }
}
