/*
 * Event object carrying the changed answer; the entity field is public and mutable.
 */
package com.pelbelor.xxxx.aphone.event;

import com.pelbelor.xxxx.aphone.english.entity.ai.AiAnswerEntity;

/**
 * 拍照批改的一个答案已改判或报错
 */
public class AnswerChangedEvent {
    public AiAnswerEntity entity;

    public AnswerChangedEvent(AiAnswerEntity entity) {
        this.entity = entity;
    }
}
