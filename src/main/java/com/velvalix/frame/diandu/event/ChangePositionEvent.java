package com.velvalix.frame.diandu.event;

/**
 * The card position the evaluation list has moved to.
 */
public class ChangePositionEvent {
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
