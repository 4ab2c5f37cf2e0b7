package com.velvalix.frame.diandu.event;

/**
 * Every slot of the word is filled; the answer is checked.
 */
public class CompletionEvent {
}
