package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * The knowledge videos of one page; page is the page number as text.
 */
public class MathVideoBean {
    private String page;
    private List<Knowledges> knowledges;

    public String getPage() {
        return page;
    }

    public List<Knowledges> getKnowledges() {
        return knowledges;
    }
}
