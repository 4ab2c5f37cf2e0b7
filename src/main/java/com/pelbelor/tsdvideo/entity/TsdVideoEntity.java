/*
 * setUp reads points, audioPath and subjectList, and answerList is read at completion; only each
 * list's first image is shown.
 */
package com.pelbelor.tsdvideo.entity;

import java.util.List;

/**
 * 一段轨迹视频的本地资源：题目图、答案图、音频与轨迹点
 */
public class TsdVideoEntity {
    public List<String> subjectList;
    public List<String> answerList;
    public String audioPath;
    public List<TsdBezierPointEntity> points;
    public String waterMarkPath;
}
