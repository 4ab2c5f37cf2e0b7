/*
 * Hook TaskQueue calls to launch a task once a slot is free.
 */
package com.velvalix.frame.pepbook.core;

public interface TaskStarter<T> {
    void start(T task);
}
