/*
 * Read-only holder. suggest_words is private and exposed only through a getter, with no setter.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.util.List;

/**
 * 词典推荐词（请求 631 英文、630 汉语）
 */
public class SearchRecommendEntity {
    private List<String> suggest_words;

    public List<String> getSuggest_words() {
        return suggest_words;
    }
}
