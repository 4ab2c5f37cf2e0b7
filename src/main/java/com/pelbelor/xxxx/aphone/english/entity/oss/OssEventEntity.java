/*
 * Pairs a statistics event with exactly eight string parameters, which are kept by position.
 */
package com.pelbelor.xxxx.aphone.english.entity.oss;

import java.util.Arrays;
import java.util.List;

/**
 * 一条统计事件：事件和它的参数
 */
public class OssEventEntity {
    public OssEvent event;
    public List<String> params;

    /**
     * Arrays.asList returns a fixed-size list, so params starts with eight slots, null arguments
     * included, and calling add or remove on it throws UnsupportedOperationException.
     */
    public OssEventEntity(OssEvent event, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) {
        this.event = event;
        this.params = Arrays.asList(p1, p2, p3, p4, p5, p6, p7, p8);
    }
}
