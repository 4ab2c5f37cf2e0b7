package com.pelbelor.xxxx.aphone.common.entity;

/**
 * 收藏状态（请求 639）；id 为收藏记录 id，0 表示未收藏
 */
public class CollectStatusEntity {
    private int id;

    public int getId() {
        return id;
    }
}
