package com.velvalix.frame.diandu.event;

/**
 * A letter key was tapped in the spelling practice; the input slots are redrawn from the typed text.
 */
public class AddCharacterEvent {
}
