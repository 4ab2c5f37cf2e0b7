package com.velvalix.frame.diandu.event;

/**
 * Posted when recording needs the microphone permission; carries no data.
 */
public class RequestPermissionEvent {
}
