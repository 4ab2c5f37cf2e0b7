package com.velvalix.frame.diandu.webview.bean;

import com.velvalix.frame.statistics.api.EventTracker;

/**
 * The page's "recordEvent" command: the event is handed to the statistics tracker as sent.
 */
public class SdkDataAction {

    public static void uploadData(String data) {
        EventTracker.track("recordEvent", data);
    }
}
