/*
 * Builds the request for the spoken-score mapping by request code alone.
 */
package com.pelbelor.xxxx.aphone.english.api.score;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 口语评测分数映射（各题型的星级分数线）的请求；回复为 List&lt;HashMap&gt;
 */
public class ScoreAdjustApi {
    /**
     * 请求码，RequestFactory 里登记了回复的类型
     */
    public static final int CODE = 645;

    /**
     * Creates a request with no parameters.
     */
    public static Request buildRequest() {
        return RequestFactory.create(CODE);
    }
}
