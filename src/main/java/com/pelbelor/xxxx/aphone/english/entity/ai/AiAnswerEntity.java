/*
 * One sub-question's answer, carrying the per-option fields of a result entry together with its
 * question index, support type, display type and hint.
 */
package com.pelbelor.xxxx.aphone.english.entity.ai;

import java.io.Serializable;

/**
 * 一个小题的答案，由 AiImageFragment 从批改结果组装，AiAnswerFragmentNew 显示
 */
public class AiAnswerEntity implements Serializable {

    public int index;
    public int supportType;
    public int option_id;
    public int change_status;
    public int chaneg_correct;
    public int correct;
    public int error_feedback;
    public int display_type;
    public String ori_answer;
    public String invalid_type_hint;
}
