package com.velvalix.frame.diandu.event;

/**
 * The delete key was tapped in the spelling practice; the last typed letter is taken back.
 */
public class DeleteCharacterEvent {
}
