/*
 * Stand-in for the SensorsData analytics SDK, which no registry serves. It sends nothing: it
 * keeps the events of the enabled auto-track types and the tracked events in memory, in the order they happened.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class SensorsDataAPI {
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static SensorsDataAPI instance;
    private final SAConfigOptions options;
    private final EnumSet<AutoTrackEventType> autoTrack = EnumSet.noneOf(AutoTrackEventType.class);
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private String loginId = "";

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        instance = new SensorsDataAPI(options);
        return instance;
    }

    /** Before the SDK is started, a detached instance that keeps nothing. */
    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            return new SensorsDataAPI(null);
        }
        return instance;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack.addAll(types);
    }

    void record(AutoTrackEventType type, String event) {
        if (options != null && autoTrack.contains(type)) {
            events.add(event);
        }
    }

    /** Later events carry this id. */
    public void login(String loginId) {
        this.loginId = loginId;
    }

    /** Keeps the event with its properties and the login id, as "name loginId {json}". */
    public void track(String eventName, org.json.JSONObject properties) {
        if (options != null) {
            events.add(eventName + " " + loginId + " " + properties);
        }
    }
}
