package com.velvalix.frame.diandu.event;

/**
 * The word is tried again; the input cells leave the compare view.
 */
public class CompareCharacter2Event {
}
