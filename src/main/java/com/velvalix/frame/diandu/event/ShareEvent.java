/*
 * Declares an empty class with no fields or methods, so an instance carries nothing beyond its
 * type.
 */
package com.velvalix.frame.diandu.event;

public class ShareEvent {
}
