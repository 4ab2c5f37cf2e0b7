package com.pelbelor.xxxx.aphone.chinese.entity;

/**
 * 最后学习记录：resource_id 为上次学到的资源（语文为 se_id，数学为 catalog_id），if_last 为 1 时是上次学习位置
 */
public class RspChineseStudyLog {
    public long resource_id;
    public String resource_name;
    public int if_last;
}
