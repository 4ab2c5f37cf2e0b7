package com.velvalix.frame.diandu.event;

/**
 * Sent by the evaluation cards: completed is true once every sentence of the group has a score.
 */
public class ChangeTitleEvent {
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
