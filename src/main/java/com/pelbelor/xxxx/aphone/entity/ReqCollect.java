/*
 * Plain request-parameter holder that names the video by task, task video, learning resource and
 * question guid.
 */
package com.pelbelor.xxxx.aphone.entity;

/**
 * 收藏/取消收藏讲解视频（请求 618）；status 是切换前的状态：1 已收藏（本次取消），0 未收藏（本次收藏）
 */
public class ReqCollect {
    public int task_id;
    public int task_video_id;
    public int learning_res_id;
    public String ques_guid;
    public int res_type;
    public int status;
}
