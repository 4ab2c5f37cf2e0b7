package com.pelbelor.xxxx.aphone.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内事件统计，经神策统计发出
 */
public class EventTracker {

    public enum EventType {
        APP_SHARE,
        PK_SHARE
    }

    public static void track(EventType type, int value, int extra) {
        // Sends the enum constant's name as the event name with the integer properties value and
        // extra, through the SensorsData SDK.
        JSONObject props = new JSONObject();
        try {
            props.put("value", value);
            props.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because the event name is type.name(), renaming a constant changes the reported event
        // name.
        SensorsDataAPI.sharedInstance().track(type.name(), props);
    }
}
