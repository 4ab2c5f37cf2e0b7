/*
 * Full detail of one Chinese character, nested by reading. Every class in the tree implements
 * Serializable, because serializing the root fails on any nested object whose class does not. That
 * lets the whole object go into an Intent or Bundle in one piece.
 */
package com.pelbelor.xxxx.aphone.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 汉字详情（请求 623），每个读音一项 details
 */
public class WordInfoChineseEntity implements Serializable {
    public WordInfoBean word_info;

    public static class WordInfoBean implements Serializable {
        public int id;
        public String character;
        public int stroke_count;
        public String radical;
        public String structure;
        /**
         * One entry per reading of the character.
         */
        public List<DetailsBean> details;

        public static class DetailsBean implements Serializable {
            /**
             * A list, so one entry can carry more than one pinyin.
             */
            public List<String> pinyin;
            public String voice;
            /**
             * Each meaning has its text and its own example list.
             */
            public List<MeaningsBean> meanings;
            public String source;
            public List<String> synonyms;
            public List<String> antonyms;
            /**
             * Three lists of words that contain the character: start, end and idioms.
             */
            public RelatedWordsBean related_words;
            /**
             * Each entry pairs a pinyin with the words listed under it.
             */
            public List<ErrorProneWordBean> error_prone_word;
            /**
             * Each example sentence keeps the source it is taken from.
             */
            public List<SentencesBean> sentences;

            public static class MeaningsBean implements Serializable {
                public String value;
                public List<String> example;
            }

            public static class RelatedWordsBean implements Serializable {
                public List<String> start;
                public List<String> end;
                public List<String> idioms;
            }

            public static class ErrorProneWordBean implements Serializable {
                public String pinyin;
                public List<String> words;
            }

            public static class SentencesBean implements Serializable {
                public String sentence;
                public String source;
            }
        }
    }
}
