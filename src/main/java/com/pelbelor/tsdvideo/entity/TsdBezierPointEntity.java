package com.pelbelor.tsdvideo.entity;

/**
 * 轨迹中的一个点：time 为出现的毫秒数，x、y 为占画面宽高的比例，action 0 表示落笔（新的一笔），1 表示连续书写
 */
public class TsdBezierPointEntity {
    public int time;
    public float x;
    public float y;
    public int action;
}
