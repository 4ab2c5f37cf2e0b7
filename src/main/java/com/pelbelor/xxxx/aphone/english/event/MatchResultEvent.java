/*
 * Carries one image's grading tally to the receiver as five counters, plus its answer list and the
 * refresh flag.
 */
package com.pelbelor.xxxx.aphone.english.event;

import com.pelbelor.xxxx.aphone.english.entity.ai.AiAnswerEntity;

import java.util.List;

/**
 * 一张图片的批改统计与答案列表；refresh 为 true 表示刷新同一张图片
 */
public class MatchResultEvent {
    public int correctCount;
    public int wrongCount;
    public int notSupportCount;
    public int missCount;
    public int moreCount;
    public List<AiAnswerEntity> answers;
    public boolean refresh;

    /**
     * Sets only the five counters; answers stays null and refresh stays false until the sender
     * assigns them.
     */
    public MatchResultEvent(int correctCount, int wrongCount, int notSupportCount, int missCount, int moreCount) {
        this.correctCount = correctCount;
        this.wrongCount = wrongCount;
        this.notSupportCount = notSupportCount;
        this.missCount = missCount;
        this.moreCount = moreCount;
    }
}
