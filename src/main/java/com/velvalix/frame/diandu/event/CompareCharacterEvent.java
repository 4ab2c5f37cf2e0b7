package com.velvalix.frame.diandu.event;

/**
 * A wrong answer was checked; the input cells show the letters that differ from the word.
 */
public class CompareCharacterEvent {
}
