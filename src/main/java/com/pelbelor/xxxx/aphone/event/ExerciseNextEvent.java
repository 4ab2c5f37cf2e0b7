/*
 * Immutable event carrying the chosen grade-and-term entry and the edition book. Both references
 * are final and set once by the constructor, so receivers always get them as a pair.
 */
package com.pelbelor.xxxx.aphone.event;

import com.pelbelor.xxxx.aphone.entity.HywGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;

/**
 * 教材版本选好，进入所用教辅页；edition 为该版本的一本书（edition_id、edition_name）
 */
public class ExerciseNextEvent {
    public final HywGradeVolumeEntity gradeVolume;
    public final NewUserBookInfoEntity edition;

    public ExerciseNextEvent(HywGradeVolumeEntity gradeVolume, NewUserBookInfoEntity edition) {
        this.gradeVolume = gradeVolume;
        this.edition = edition;
    }
}
