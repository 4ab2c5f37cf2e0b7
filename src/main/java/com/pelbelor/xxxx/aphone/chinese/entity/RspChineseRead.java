/*
 * A unit's id, name and number, with one audio url and an ordered list of image records.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import java.util.List;

/**
 * 课文跟读：音频与课文图片
 */
public class RspChineseRead {
    public int se_id;
    public String se_name;
    public int se_num;
    public String audio_url;
    public List<ImageInfo> image_list;
}
