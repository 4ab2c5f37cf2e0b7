/*
 * Response body for the reading list: a header image, a sentence, a read count and the level-1
 * units.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import java.util.List;

/**
 * 文件描述： 名家导读 的 rsp 实体类
 */

public class RspFamousReading {
    public String back_image_url;
    public String sentence;
    public int read_num;
    public List<FamousReadingLevle1Item> unit_list;
}
