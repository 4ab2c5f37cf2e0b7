/*
 * Base for tasks that carry their download entity, which subclasses reach through the protected
 * info field.
 */
package com.velvalix.frame.pepbook.download;

/**
 * 带下载实体的任务
 */
public abstract class AbsTask<T extends AbsDownloadInfo> implements ITask {

    protected T info;

    public AbsTask(T info) {
        this.info = info;
    }

    public T getInfo() {
        return info;
    }
}
