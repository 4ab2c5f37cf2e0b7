package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;

/**
 * One textbook of the user: subject, grade and volume (1 上册, 2 下册), edition and book type.
 */
public class NewUserBookInfoEntity implements Serializable {

    private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

    public int subject_id;
    public int grade_id;
    public int volume;
    public int edition_id;
    public String edition_name;
    public int book_type;
    public int exercise_type;
    public String exercise_name;
    /** 1 for a 人教 (PR) textbook. */
    public int if_rj;

    /**
     * The grade and volume as shown, e.g. "三年级上册"; empty when the grade is not 1 to 6.
     */
    public String getGradeName() {
        if (grade_id < 1 || grade_id > GRADE_NAMES.length) {
            return "";
        }
        return GRADE_NAMES[grade_id - 1] + (volume == 1 ? "上册" : "下册");
    }
}
