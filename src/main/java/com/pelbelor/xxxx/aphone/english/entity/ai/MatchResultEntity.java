/*
 * One question type's grading result: whether it is supported, where it sits on the picture, what
 * is missing, and one DataBean per graded answer.
 */
package com.pelbelor.xxxx.aphone.english.entity.ai;

import java.io.Serializable;
import java.util.List;

/**
 * 一个大题型的批改结果。support_type：1 支持的题型，0/-1 不支持（invalid_type_hint 说明原因）。
 * boundary 和 bbox_4 是占整张图宽高比例的 [左, 上, 右, 下]。
 */
public class MatchResultEntity implements Serializable {

    public int support_type;
    public int display_type;
    public String invalid_type_hint;
    /**
     * Fractions of the picture size: with a 1000 px wide picture, a left value of 0.25 maps to 250
     * px.
     */
    public float[] boundary;
    public List<String> miss_list;
    public List<DataBean> data;

    /**
     * One graded answer; bbox_4 uses the same fractional left, top, right, bottom layout as
     * boundary.
     */
    public static class DataBean implements Serializable {
        public int option_id;
        public int change_status;
        public int change_correct;
        public int correct;
        public int error_feedback;
        public String ori_answer;
        public float[] bbox_4;
    }
}
