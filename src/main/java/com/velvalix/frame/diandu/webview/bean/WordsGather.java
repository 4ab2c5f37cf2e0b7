package com.velvalix.frame.diandu.webview.bean;

import java.util.List;

/**
 * The words the page hands to the spelling practice: the book and its units.
 */
public class WordsGather {
    private String book_name;
    private List<UnitOfWords> units;

    public String getBook_name() {
        return book_name;
    }

    public List<UnitOfWords> getUnits() {
        return units;
    }
}
