/*
 * Template for runnables that show their name on the running thread.
 */
package com.velvalix.frame.pepbook.download;

/**
 * 带名字的Runnable：运行时线程名改为任务名，工作在 excute 中完成。
 */
public abstract class NamedRunable implements Runnable {

    protected final String name;

    public NamedRunable(String name) {
        this.name = name;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            excute();
        } finally {
            // Restored in finally so a pooled thread does not keep the task's name after excute
            // returns or throws.
            thread.setName(oldName);
        }
    }

    protected abstract void excute();
}
