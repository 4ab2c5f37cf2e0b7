// Stand-in for Alibaba Mobile Analytics (com.alibaba.sdk.android.man), not served by Maven Central.
// Sends nothing anywhere: init only notes that the application set it up.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private Application application;

    public void init(Application application, Context context) {
        this.application = application;
    }
}
