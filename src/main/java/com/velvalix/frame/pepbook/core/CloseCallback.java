/*
 * Notified once the open document has been closed.
 */
package com.velvalix.frame.pepbook.core;

/**
 * 文档关闭回调
 */
public interface CloseCallback {
    void onClose();
}
