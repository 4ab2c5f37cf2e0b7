/*
 * A single eagerly created instance holds the lesson map. getLesson looks an id up in the
 * SparseArray and yields null for any id that has no entry.
 */
package com.pelbelor.xxxx.aphone.english.manager;

import android.util.SparseArray;

import com.pelbelor.xxxx.aphone.english.entity.spoken.LessonEntity;

/**
 * 已加载的口语关卡，按关卡 id 查找；未加载的关卡返回 null
 */
public class LessonManager {
    private static final LessonManager instance = new LessonManager();
    private final SparseArray<LessonEntity> lessons = new SparseArray<>();

    public static LessonManager getInstance() {
        return instance;
    }

    public LessonEntity getLesson(int lessonId) {
        return lessons.get(lessonId);
    }
}
