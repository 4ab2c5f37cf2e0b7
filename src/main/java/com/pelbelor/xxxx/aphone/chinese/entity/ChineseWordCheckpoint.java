package com.pelbelor.xxxx.aphone.chinese.entity;

/**
 * 识字关卡：study_status 0 未解锁，1 学习中，2 已完成；lock 为 1 时需开通权限
 */
public class ChineseWordCheckpoint {
    public String id;
    public String name;
    public int sort;
    public int score;
    public int study_status;
    public int lock;
}
