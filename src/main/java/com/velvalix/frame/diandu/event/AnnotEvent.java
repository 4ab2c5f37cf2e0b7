package com.velvalix.frame.diandu.event;

import com.velvalix.frame.diandu.bean.ResData;

/**
 * The resource that starts playing, or null to clear the highlight. NO_FILE marks a resource
 * whose audio file is missing.
 */
public class AnnotEvent {
    public static final int NO_FILE = 1;

    private ResData resAnnot;
    private int state;

    public AnnotEvent(ResData resAnnot) {
        this.resAnnot = resAnnot;
    }

    public AnnotEvent(ResData resAnnot, int state) {
        this.resAnnot = resAnnot;
        this.state = state;
    }

    public ResData getResAnnot() {
        return resAnnot;
    }

    public int getState() {
        return state;
    }
}
