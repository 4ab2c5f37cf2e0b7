package com.velvalix.frame.diandu.webview.view;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.CookieManager;

/**
 * Prepares a web view screen: hardware acceleration for the page's video and cookies on, so the
 * cookies the app keeps reach the page.
 */
public class WebViewInitializer {

    public static void init(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
