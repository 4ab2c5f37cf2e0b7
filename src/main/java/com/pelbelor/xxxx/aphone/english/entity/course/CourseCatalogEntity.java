/*
 * One unit in the textbook catalogue, with English and Chinese titles, a lock value, a completion
 * count and the last score.
 */
package com.pelbelor.xxxx.aphone.english.entity.course;

import java.io.Serializable;

/**
 * 教材目录中的一个单元
 */
public class CourseCatalogEntity implements Serializable {
    public int catalog_id;
    public String catalog_en_text;
    public String catalog_zh_text;
    /**
     * Lock value as sent by the server.
     */
    public int lock;
    /** 完成人数 */
    public int play_count;
    /** 上次得分（百分制的 100 倍），-1 为未做 */
    public int score;
}
