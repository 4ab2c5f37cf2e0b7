package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * A practice record of a catalog: each word with what was typed and whether it was correct.
 */
public class PracticeDataBean {
    private String catalog_id;
    private List<WordsBean> words;

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public void setWords(List<WordsBean> words) {
        this.words = words;
    }

    public static class WordsBean {
        private int word_id;
        private String word;
        private int correct;

        public void setWord_id(int word_id) {
            this.word_id = word_id;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }
    }
}
