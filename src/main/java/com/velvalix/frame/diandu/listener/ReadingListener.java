/*
 * Callbacks for a reading session: start, each page change, and finish with a last-page flag and
 * text. A submit callback carries one record path plus lists of paths and evaluation texts, with
 * the chapter id and name.
 */
package com.velvalix.frame.diandu.listener;

import java.util.List;

public interface ReadingListener {
    /**
     * 开始点读
     */
    void onStart();

    /**
     * @param page 返回的页码
     */
    void onPageSelected(int page);

    void onRecordSubmit(String recordPath, List<String> path, List<String> evaluateText, String chapterId, String chapterName);

    /**
     * 点读结束
     */
    void onFinished(boolean isLast, String text);
}
