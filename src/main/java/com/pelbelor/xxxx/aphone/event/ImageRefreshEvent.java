/*
 * Marker event with no fields; receivers act on its type alone.
 */
package com.pelbelor.xxxx.aphone.event;

public class ImageRefreshEvent {
}
