package com.velvalix.frame.diandu.event;

import android.app.Activity;

/**
 * 点读sdk发给宿主应用的事件
 * eventType: 2 buy chosen in the reader (host opens its purchase page), 6 page reported,
 * 7 word study entered from the web page, 8 purchase prompt handed to the host.
 */
public class SdkEvent {
    public int eventType;
    public String bookId;
    public String page;
    public String chapterId;
    public String practicePath;
    public String catalog_id;
    public String type;
    public Activity activity;

    public SdkEvent(int eventType) {
        this.eventType = eventType;
    }
}
