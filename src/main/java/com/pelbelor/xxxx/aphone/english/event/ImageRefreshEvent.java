/*
 * Empty marker class; receivers react to its type alone, since it carries no data.
 */
package com.pelbelor.xxxx.aphone.english.event;

public class ImageRefreshEvent {
}
