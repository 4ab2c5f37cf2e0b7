package com.velvalix.frame.diandu.event;

/**
 * Posted when a filled-in word is checked.
 */
public class CharacterRightEvent {
}
