/*
 * Plain data holder for one review album: resource id, name, cover image, grade and term names,
 * and video and play counts.
 */
package com.pelbelor.xxxx.aphone.entity;

/**
 * 老师点评专辑信息（617）
 */
public class AssignmentTopInfoEntity {
    public int learning_res_id;
    public String name;
    public String cover_img_url;
    public String grade_name;
    public String term_name;
    public int video_count;
    public int play_count;
}
