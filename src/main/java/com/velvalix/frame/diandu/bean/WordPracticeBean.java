package com.velvalix.frame.diandu.bean;

/**
 * One word of a unit's spelling practice: the word, its mp3 URL and its id.
 */
public class WordPracticeBean {
    private String word;
    private String mp3;
    private String id;

    public String getWord() {
        return word;
    }

    public String getMp3() {
        return mp3;
    }

    public String getId() {
        return id;
    }
}
