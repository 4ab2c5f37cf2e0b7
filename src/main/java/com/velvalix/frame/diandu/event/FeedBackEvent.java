package com.velvalix.frame.diandu.event;

/**
 * Feedback chosen in the reader settings; the host application opens its feedback page.
 */
public class FeedBackEvent {
}
