/*
 * Stand-in for the PDF SDK (no registry serves it): a long job done in steps. The stand-in's jobs
 * (parsing, plain rendering) are short, so the first resume does the whole job.
 */
package com.zaltero.sdk.common;

public class Progressive {
    public static final int e_Error = 0;
    public static final int e_ToBeContinued = 1;
    public static final int e_Finished = 2;

    public interface Job {
        boolean run();
    }

    private final Job job;
    private int state = e_ToBeContinued;

    public Progressive(Job job) {
        this.job = job;
    }

    public int resume() {
        if (state == e_ToBeContinued) {
            try {
                state = job.run() ? e_Finished : e_Error;
            } catch (RuntimeException e) {
                state = e_Error;
            }
        }
        return state;
    }

    public void delete() {
        state = e_Error;
    }
}
