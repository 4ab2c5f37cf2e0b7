/*
 * Upload result carrying the id of the new record.
 */
package com.pelbelor.xxxx.aphone.english.entity.ai;

/**
 * 提交照片（请求 426）的结果
 */
public class AiUploadEntity {
    public int record_id;
}
