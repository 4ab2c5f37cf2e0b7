/*
 * Top level of a book's practice file: a list of MathPractice entries, each holding the practice
 * info of its pages.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * practice/{bookId}.json
 */
public class MathPracticeBean {
    private List<MathPractice> practices;

    public List<MathPractice> getPractices() {
        return practices;
    }
}
