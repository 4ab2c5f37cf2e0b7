package com.velvalix.frame.diandu.bean;

/**
 * One row of the voice test: the recognized words and the score shown beside them.
 */
public class VoiceTestResult {
    private String word;
    private String score;

    public VoiceTestResult(String word, String score) {
        this.word = word;
        this.score = score;
    }

    public String getWord() {
        return word;
    }

    public String getScore() {
        return score;
    }
}
