/*
 * Plain data holder for the review resource. It has header fields such as name, cover and counts,
 * then res_module: named modules, each holding questions given by order number and guid.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.util.List;

/**
 * 作业讲评资源（请求 644）：资源信息与按模块分组的试题
 */
public class RspExamContent {
    public String name;
    public int subject;
    public String cover_img_url;
    public String grade_name;
    public String term_name;
    public int video_count;
    public int play_count;
    public List<ResModuleBean> res_module;

    public static class ResModuleBean {
        public String module_name;
        public List<ResModuleQuesBean> res_module_ques;

        public static class ResModuleQuesBean {
            public int ques_order;
            public String ques_guid;
        }
    }
}
