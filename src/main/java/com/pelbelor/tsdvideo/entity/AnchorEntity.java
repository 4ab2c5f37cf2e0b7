/*
 * Filled from data and given to setAnchor; the button appears once playback reaches time and
 * passes this object back on tap.
 */
package com.pelbelor.tsdvideo.entity;

import java.io.Serializable;

/**
 * 视频中的锚点：播放到 time（毫秒）时出现，点击后打开关联的讲解视频
 */
public class AnchorEntity implements Serializable {
    public int task_id;
    public int task_video_id;
    public String title;
    public int time;
}
