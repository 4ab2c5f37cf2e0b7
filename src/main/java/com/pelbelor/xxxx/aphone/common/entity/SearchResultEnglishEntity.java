/*
 * Suggestion result for an English search: suggested words and related words, both of the same
 * WordBean shape. A list that is not filled in stays null.
 */
package com.pelbelor.xxxx.aphone.common.entity;

import java.util.List;

/**
 * 英文词典联想结果（请求 622）：联想词和相关词
 */
public class SearchResultEnglishEntity {
    private List<WordBean> suggest_words;
    private List<WordBean> relate_word_infos;

    public List<WordBean> getSuggest_words() {
        return suggest_words;
    }

    public List<WordBean> getRelate_word_infos() {
        return relate_word_infos;
    }

    /**
     * A word with its image and its meanings grouped by part of speech.
     */
    public static class WordBean {
        private String word;
        private String image;
        private List<MeaningBean> meanings;

        public String getWord() {
            return word;
        }

        public String getImage() {
            return image;
        }

        public List<MeaningBean> getMeanings() {
            return meanings;
        }
    }

    /**
     * One part of speech with its list of meaning strings.
     */
    public static class MeaningBean {
        private String pos;
        private List<String> meaning;

        public String getPos() {
            return pos;
        }

        public List<String> getMeaning() {
            return meaning;
        }
    }
}
