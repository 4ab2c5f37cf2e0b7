/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): an event and the callback
 * that gets its outcome.
 */
package com.zaltero.uiextensions.utils;

public class Event {
    public interface Callback {
        void result(Event event, boolean success);
    }
}
