package com.pelbelor.xxxx.aphone.entity;

/**
 * 首页网页入口的配置（配置项 home_page_web_tab 的值，JSON）
 */
public class WebEntity {
    public String title;
}
