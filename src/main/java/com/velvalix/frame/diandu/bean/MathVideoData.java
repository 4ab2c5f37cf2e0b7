/*
 * Top level of a book's knowledge-video file: a list of MathVideoBean entries, each holding one
 * page's videos.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * knowledges/{bookId}.json
 */
public class MathVideoData {
    private List<MathVideoBean> book;

    public List<MathVideoBean> getBook() {
        return book;
    }
}
