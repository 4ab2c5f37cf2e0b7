package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * One entry of practice/{bookId}.json: the practices of its pages.
 */
public class MathPractice {
    private List<PracticeInfo> info;

    public List<PracticeInfo> getInfo() {
        return info;
    }
}
