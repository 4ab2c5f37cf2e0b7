package com.velvalix.frame.diandu.event;

import java.util.Map;

/**
 * An analytics event for the host application: the event id and its key/value pairs.
 */
public class UmengEvent {
    public String eventId;
    public Map<String, String> map;

    public UmengEvent(String eventId) {
        this.eventId = eventId;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
