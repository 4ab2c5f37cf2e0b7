/*
 * Suggestion result for a Chinese search, split into three lists of characters, words and idioms.
 * Every entry in each list has the same shape: the text, its pinyin, its meaning and an image. A
 * list that is not filled in stays null, so readers check before iterating.
 */
package com.pelbelor.xxxx.aphone.common.entity;

import java.util.List;

/**
 * 汉语词典联想结果（请求 621）：字、词、成语
 */
public class SearchResultChineseEntity {
    private List<ItemBean> chars;
    private List<ItemBean> word;
    private List<ItemBean> idiom;

    public List<ItemBean> getChars() {
        return chars;
    }

    public List<ItemBean> getWord() {
        return word;
    }

    public List<ItemBean> getIdiom() {
        return idiom;
    }

    /**
     * The one entry shape shared by all three lists.
     */
    public static class ItemBean {
        private String character;
        private String pinyin;
        private String meaning;
        private String image;

        public String getCharacter() {
            return character;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getMeaning() {
            return meaning;
        }

        public String getImage() {
            return image;
        }
    }
}
