/*
 * Callback telling the listener that a file at the given path is ready, along with an int source
 * value supplied by the caller.
 */
package com.velvalix.frame.diandu.callback;

public interface FileReadyCallback {

    /**
     * 当文件准备就绪时触发该接口
     */
    void onFileReady(String path, int from);


}
