/*
 * Control of one task's life: start, pause, resume and cancel.
 */
package com.velvalix.frame.pepbook.download;

/**
 * 可开始、暂停、继续、取消的任务
 */
public interface ITask {
    void start();

    void pause();

    /**
     * @return 任务能继续时为 true
     */
    boolean resume();

    void cancel();
}
