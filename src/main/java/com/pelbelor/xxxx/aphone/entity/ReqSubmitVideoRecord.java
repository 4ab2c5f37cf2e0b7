/*
 * Plain request-parameter holder that identifies the played video by question guid and ids.
 */
package com.pelbelor.xxxx.aphone.entity;

/**
 * 提交讲解视频播放记录（请求 633）
 */
public class ReqSubmitVideoRecord {
    public String ques_guid;
    public int res_id;
    public int task_id;
    public int task_video_id;
}
