/*
 * Reports the load of one book; PepBookManager.openBook calls onLoading before the reader opens
 * it.
 */
package com.velvalix.frame.pepbook.core;

import com.velvalix.frame.pepbook.bean.PepBook;

/**
 * 书籍加载回调
 */
public interface BookLoadCallback {
    void onLoading(PepBook book);

    void onLoadSuccess(PepBook book);

    void onLoadFailed(PepBook book, String errMsg);

    /**
     * 书籍关闭，默认不处理
     */
    default void onBookClosed(PepBook book) {
    }
}
