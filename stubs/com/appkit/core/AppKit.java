// Stand-in for com.appkit.core.AppKit, an outside SDK not served by Maven Central: get() hands
// out one kit per application, start() marks it started; it does no outside work.
package com.appkit.core;

import android.app.Application;

public class AppKit {
    private static AppKit instance;
    private final Application application;
    private boolean started;

    private AppKit(Application application) {
        this.application = application;
    }

    public static synchronized AppKit get(Application application) {
        if (instance == null) {
            instance = new AppKit(application);
        }
        return instance;
    }

    public void start() {
        started = true;
    }
}
